/*
 * Shows the user's vouchers in a pull-to-refresh list, in one of two modes chosen by the boolean
 * extra "selectVoucher". In browse mode the list is only viewed. In select mode the presenter is
 * called with true and the "orderId" extra, and tapping a voucher sends its price and record id
 * over EventBus and closes the screen. The presenter reports back through onVoucherSuccess or
 * onVoucherFail, and both stop the refresh spinner.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.VoucherAdapter;
import com.belnevia.app.im.activity.iview.IVoucherView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.Voucher;
import com.belnevia.app.im.entity.event.RefreshPayEvent;
import com.belnevia.app.im.presenter.VoucherPresenter;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VoucherActivity extends BaseActivity implements IVoucherView, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.voucher_listv)
    ListView listView;

    private VoucherPresenter voucherPresenter;
    private VoucherAdapter voucherAdapter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voucher);
        setToolBarTitle("我的代金券");
        setRightTv("使用规则");
        setRightTvClickListener(this);
        // Must run after setContentView so the bound views exist, and before the list and refresh
        // layout are used below.
        ButterKnife.bind(this);
        voucherAdapter = new VoucherAdapter(this, R.layout.item_voucher);
        listView.setAdapter(voucherAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_main);
        listView.setOnItemClickListener(this);
        voucherPresenter = new VoucherPresenter(this);
        if (getIntent().getBooleanExtra("selectVoucher", false)){
            voucherPresenter.getMyVoucher(true, getIntent().getStringExtra("orderId"));
        }else {
            voucherPresenter.getMyVoucher();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getIntent().getBooleanExtra("selectVoucher", false)){
            // Only in select mode; in browse mode a tap does nothing. The voucher is looked up by
            // the row id cast to int, and the event carries its price, its voucherRecordId and 0
            // as the third argument.
            EventBus.getDefault().post(new RefreshPayEvent(Double.valueOf(voucherAdapter.getItem((int) id).getPrice()), voucherAdapter.getItem((int) id).voucherRecordId, 0));
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv: {
                startActivity(new Intent(this, UseRegulationsActivity.class));
                break;
            }
        }
    }

    @Override
    public void onVoucherSuccess(List<Voucher> cards) {
        swipeRefreshLayout.setRefreshing(false);
        // A null list shows the network-error placeholder and leaves the old items in place; an
        // empty list shows the no-vouchers placeholder and clears the adapter.
        if (cards != null) {
            if (cards.size() > 0){
                hiddenNoDataView();
            }else {
                showNodataView(R.drawable.bg_no_cards, "您暂无代金券");
            }
            voucherAdapter.replaceAll(cards);
        }else {
            showNodataView(R.drawable.bg_no_cards, "网络错误");
        }
    }

    @Override
    public void onVoucherFail(BelneviaError error) {
        swipeRefreshLayout.setRefreshing(false);
        ToastOfJH.showToast(mActivity, error.getError());
    }

    @Override
    public void onRefresh() {
        // Reloads with the same mode and order id as the first load; in browse mode this passes
        // false and the orderId extra, which getStringExtra returns as null when it is absent.
        voucherPresenter.getMyVoucher(getIntent().getBooleanExtra("selectVoucher", false), getIntent().getStringExtra("orderId"));
    }
}
