/*
 * Shows the user's tickets for an order in a pull-to-refresh list with paging. The first page
 * loads in init and on every pull. Reaching the last row while idle requests the next page and
 * appends it. Every request passes the orderId extra and the cached user's community id. When the
 * screen is opened with the selectTickets extra, tapping a ticket posts its price and record id on
 * the event bus and closes the screen.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.TicketsListAdapter;
import com.belnevia.app.im.activity.iview.ITicketsView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.TicketsListEntity;
import com.belnevia.app.im.entity.event.RefreshPayEvent;
import com.belnevia.app.im.presenter.TicketsPresenter;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

public class TicketsListActivity extends BaseActivity implements ITicketsView {

    private PullToRefreshListView mTicketsListLv;
    private TicketsListAdapter mTicketsListAdapter;
    private TicketsPresenter ticketsPresenter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tickets_list);
        findViews();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        mTicketsListLv = (PullToRefreshListView) findViewById(R.id.tickets_list_lv);
    }

    private void init() {
        initToolbar();

        ticketsPresenter = new TicketsPresenter(this);
        mTicketsListAdapter = new TicketsListAdapter(this, R.layout.item_tickets_list);
        // Gives the adapter to the base class's pager, whose getNextPageWithHeader supplies the
        // page argument for the scroll-triggered request.
        setPager(mTicketsListAdapter);
        mTicketsListLv.setAdapter(mTicketsListAdapter);

        // The activity itself is the refresh listener; onRefresh reloads the first page.
        mTicketsListLv.setOnRefreshListener(this);
        mTicketsListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the extra, taps do nothing.
                if (getIntent().getBooleanExtra("selectTickets", false)) {
                    // 点击之后选择的体验卡,刷新支付列表
                    EventBus.getDefault().post(new RefreshPayEvent(Double.valueOf(mTicketsListAdapter.getItem((int) id).price),
                            mTicketsListAdapter.getItem((int) id).pkgDetailRecordId, 1));
                    finish();
                }
            }
        });

        mTicketsListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with getCount() of 20, the condition holds when scrolling stops with
                // position 19 last visible, so each stop at the bottom sends another request for
                // more.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1)) {
                    // The footer progress is shown before the request and hidden in both the more
                    // and fail callbacks.
                    mTicketsListAdapter.showIndeterminateProgress(true);
                    ticketsPresenter.getTicketsMore(getIntent().getStringExtra("orderId"), AppSetting.getInstance().getBelneviaUser().address.communityId
                            , mPager.getNextPageWithHeader());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        ticketsPresenter.getTickets(getIntent().getStringExtra("orderId"), AppSetting.getInstance().getBelneviaUser().address.communityId);

    }

    private void initToolbar() {
        setToolBarTitle("我的体验券");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand text opens the rules screen.
        setRightTv("使用规则");
        setRightTvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TicketsListActivity.this, UseRegulationsActivity.class));
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // A pull reloads the first page with the same arguments as init; replaceAll in
        // onGetTickets then drops any pages appended before.
        ticketsPresenter.getTickets(getIntent().getStringExtra("orderId"), AppSetting.getInstance().getBelneviaUser().address.communityId);

    }

    @Override
    public void onGetTickets(TicketsListEntity ticketsListEntity) {
        // Ends the pull animation for both the initial load and a refresh.
        mTicketsListLv.onRefreshComplete();
        mTicketsListAdapter.showIndeterminateProgress(false);
        // A null list shows the error empty view and leaves the adapter's rows as they were. An
        // empty list shows the no-tickets view, and replaceAll clears the rows.
        if (ticketsListEntity.recordList != null) {
            if (ticketsListEntity.recordList.size() > 0) {
                hiddenNoDataView();
            } else {
                showNodataView(R.drawable.bg_no_cards, "您暂无体验券");
            }
            mTicketsListAdapter.replaceAll(ticketsListEntity.recordList);
        } else {
            showNodataView(R.drawable.bg_no_cards, "网络错误");
        }

    }

    @Override
    public void onGetTicketsMore(TicketsListEntity ticketsListEntity) {
        mTicketsListAdapter.showIndeterminateProgress(false);
        // A null page changes nothing; otherwise its rows are appended after the existing ones.
        if (ticketsListEntity.recordList != null) {
            mTicketsListAdapter.addAll(ticketsListEntity.recordList);
        }
    }

    @Override
    public void onGetTicketsFail(BelneviaError belneviaError) {
        // Shared by first-page and more requests, so it stops both the pull animation and the
        // footer progress.
        mTicketsListLv.onRefreshComplete();
        mTicketsListAdapter.showIndeterminateProgress(false);
        ToastOfJH.showToast(this, belneviaError.getError());
    }
}
