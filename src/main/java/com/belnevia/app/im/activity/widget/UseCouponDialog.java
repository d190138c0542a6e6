/*
 * Dialog that lets the user pick a coupon for an order carried in a CommandMessage, or choose
 * none. On construction it inflates its layout, asks VoucherPresenter for vouchers for the order's
 * id, passing itself as the IVoucherView that gets the result, and posts a loading event while the
 * empty view shows. Picking an item or the no-coupon button writes that choice into the order,
 * hands the whole message as JSON to ReplaceMessageManager, and dismisses. The context must be an
 * Activity, since show() casts it to size the views.
 */
package com.belnevia.app.im.activity.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.VoucherAdapter;
import com.belnevia.app.im.activity.iview.IVoucherView;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaOrder;
import com.belnevia.app.im.entity.Voucher;
import com.belnevia.app.im.entity.event.ShowLoadingEvent;
import com.belnevia.app.im.openim.ReplaceMessageManager;
import com.belnevia.app.im.presenter.VoucherPresenter;
import com.belnevia.app.im.util.DensityUtil;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UseCouponDialog extends Dialog implements IVoucherView, AdapterView.OnItemClickListener {

    ListView mCouponListView;
    View mNotUseCouponBtn;

    Context mContext;

    VoucherPresenter mVoucherPresenter;
    VoucherAdapter mVoucherAdapter;

    /**
     * Order message shared with the caller: its result supplies the order id for the voucher
     * request and receives the chosen voucher in place.
     */
    CommandMessage<BelneviaOrder> mMessage;

    public UseCouponDialog(Context context, CommandMessage<BelneviaOrder> pMessage) {
        super(context, R.style.app_dialog);
        mContext = context;
        mMessage = pMessage;
        // mMessage must be set before init, because init reads its order id.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_use_coupon, null);
        setContentView(dialogView);
        // findViews must run before initView and showEmptyView, which use the list and button it
        // looks up.
        findViews();
        initView();

        mVoucherPresenter = new VoucherPresenter(this);
        //请求优惠券
        mVoucherPresenter.getMyVoucher(true, mMessage.getResult().getOrderId());
        // Loading is switched on through the event bus here and switched off in either voucher
        // callback.
        EventBus.getDefault().post(new ShowLoadingEvent(true));
        showEmptyView(true);//信息备好前，显示空页面
    }

    private void findViews() {
        mCouponListView = (ListView) findViewById(R.id.dialog_use_coupon_listCoupon);
        mNotUseCouponBtn = findViewById(R.id.dialog_use_coupon_btnNotUseCoupon);
    }

    private void initView() {
        setCanceledOnTouchOutside(true);
        mVoucherAdapter = new VoucherAdapter(mContext, R.layout.item_voucher);
        mCouponListView.setAdapter(mVoucherAdapter);
        mCouponListView.setOnItemClickListener(this);
        mNotUseCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null clears any voucher on the order before the message is replaced.
                useCoupon(null);
                dismiss();
            }
        });
    }


    @Override
    public void onVoucherSuccess(List<Voucher> voucherList) {
        // A null or empty list keeps the empty view showing instead of the list.
        showEmptyView(voucherList==null || voucherList.size()<=0);
        EventBus.getDefault().post(new ShowLoadingEvent(false));
        mVoucherAdapter.replaceAll(voucherList);
    }

    @Override
    public void onVoucherFail(BelneviaError error) {
        EventBus.getDefault().post(new ShowLoadingEvent(false));
        // On failure the empty view set in init stays visible.
        ToastOfJH.showToast(mContext, error.message);
    }

    @Override
    public void show() {
        super.show();

        showMaxWidth(mCouponListView);
        showMaxWidth(findViewById(R.id.dialog_use_coupon_listEmptyView));
    }

    private void showMaxWidth(View pView) {
        //屏幕宽度,要让Dialog获得最大的宽度
        int screenWidth = DensityUtil.getDeviceWidth((Activity) mContext);
        ViewGroup.LayoutParams layoutParams = pView.getLayoutParams();
        // The view becomes the screen width minus 40dp; for example, a 1080-pixel screen where
        // 40dp is 120 pixels gives 960 pixels.
        layoutParams.width = screenWidth - DensityUtil.dip2px(mContext, 40.0F);
        pView.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Voucher voucher = mVoucherAdapter.getItem(position);
        useCoupon(voucher);
        dismiss();
    }

    private void useCoupon(Voucher pCoupon) {
        // This changes the caller's own order object, so the choice, including null, is also seen
        // through the same CommandMessage.
        mMessage.getResult().setVoucher(pCoupon);
        ReplaceMessageManager.getInstance().replaceByMessage(JsonUtil.parseObj2Json(mMessage));
    }

    private void showEmptyView(boolean pIsEmpty) {
        View emptyView = findViewById(R.id.dialog_use_coupon_listEmptyView);
        // Exactly one of the list and the empty view is visible at a time.
        mCouponListView.setVisibility(pIsEmpty?View.GONE:View.VISIBLE);
        emptyView.setVisibility(pIsEmpty?View.VISIBLE:View.GONE);
    }
}
