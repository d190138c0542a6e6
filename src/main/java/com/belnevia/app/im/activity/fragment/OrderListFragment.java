/*
 * Shows a paged, pull-to-refresh list of orders whose type comes from the fragment arguments, with
 * OrderListPresenter loading data and calling back through IOrderListView. The first page is
 * fetched at setup and on each pull, and a stop at the bottom of the list fetches the next page
 * from Pager. Tapping an order opens an order-detail web page that carries the login token. A
 * RefreshOrderListEvent restarts the whole host activity instead of reloading.
 */
package com.belnevia.app.im.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.OrderListActivity;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.activity.adpater.OrderListAdapter;
import com.belnevia.app.im.activity.iview.IOrderListView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.OrderListEntity;
import com.belnevia.app.im.entity.Pager;
import com.belnevia.app.im.entity.event.RefreshOrderListEvent;
import com.belnevia.app.im.model.impl.BaseModel;
import com.belnevia.app.im.presenter.OrderListPresenter;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * Describe:
 * 订单
 */
public class OrderListFragment extends BaseFragment implements IOrderListView {
    private PullToRefreshListView mOrderListLv;
    private OrderListAdapter mOrderListAdapter;
    private OrderListPresenter mOrderListPresenter;

    private View rootView;
    /**
     * Order category sent with every request; init replaces it from the arguments when there are
     * any.
     */
    private int type = 0;
    private Pager mPager;

    @Override
    public View createFragmentView(final LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Kept in rootView so setDate can find the empty-state views; with no parent, root layout_
        // attributes are ignored.
        rootView = inflater.inflate(R.layout.fragment_order_list, null, false);
        // Registration stays until onDestroyView and routes RefreshOrderListEvent to onEvent.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void initView() {
        // findViews sets the list view that init configures, so it must run first.
        findViews();
        init();
    }


    private void findViews() {

        mOrderListLv = (PullToRefreshListView) rootView.findViewById(R.id.order_list_lv);

    }

    private void init() {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, which is the same as the default.
            type = getArguments().getInt("type");
        }
        mOrderListPresenter = new OrderListPresenter(this);
        mOrderListAdapter = new OrderListAdapter(getActivity(), R.layout.item_order_list);
        // Wraps the adapter to compute the page number for each load-more call.
        mPager = new Pager(mOrderListAdapter);
        mOrderListLv.setAdapter(mOrderListAdapter);
        mOrderListLv.setOnRefreshListener(this);
        mOrderListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The URL is BaseModel.BASE_URL, the detail page path, the item's orderId and the
                // current login token, followed by a fixed fragment; for orderId 42 the query
                // reads orderId=42&login= followed by the token. The item is looked up by row id,
                // not position.
                intent.putExtra(WebViewActivity.HTML_URL, BaseModel.BASE_URL + "/h5/orderDetail.html?orderId=" + mOrderListAdapter.getItem((int) id).orderId + "&login=" + AppSetting.getInstance().getLoginToken() + "#!/cDetail");
                startActivity(intent);
            }
        });
        mOrderListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggers when scrolling stops and the last visible position equals count minus
                // one, for example 14 of 15 rows; each such stop sends another request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Hidden again by setDateMore or setDateFail.
                    mOrderListAdapter.showIndeterminateProgress(true);
                    mOrderListPresenter.onGetOrderListMore(mPager.getNextPageWithHeader(), type);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Initial request; onGetOrderList delivers the result.
        mOrderListPresenter.onGetOrderList(type);
    }

    private void setDate(OrderListEntity orderListEntity) {
        // Both indicators stop before the data is checked.
        mOrderListLv.onRefreshComplete();
        mOrderListAdapter.showIndeterminateProgress(false);
        // A null list shows the network-error text and keeps the current rows; an empty list shows
        // the no-orders text and clears the rows through replaceAll.
        if (orderListEntity.recordList != null) {
            if (orderListEntity.recordList.size()>0) {
                rootView.findViewById(R.id.nodata_order_lin).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.nodata_order_lin).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.nodata_order_tv)).setText("您暂无订单");
            }
            mOrderListAdapter.replaceAll(orderListEntity.recordList);
        } else {
            rootView.findViewById(R.id.nodata_order_lin).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.nodata_order_tv)).setText("网络错误");
        }

    }

    private void setDateMore(OrderListEntity orderListEntity) {
        // A null page is dropped silently; only the footer spinner is reset.
        mOrderListAdapter.showIndeterminateProgress(false);
        if (orderListEntity.recordList != null) {
            mOrderListAdapter.addAll(orderListEntity.recordList);
        }
    }

    private void setDateFail(BelneviaError belneviaError) {
        // Shared by first-page and next-page failures, so it resets the refresh header and the
        // footer spinner.
        mOrderListLv.onRefreshComplete();
        mOrderListAdapter.showIndeterminateProgress(false);
        ToastOfJH.showToast(getActivity(), belneviaError.getError());

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull fetches the first page again, and setDate replaces the rows with it.
        mOrderListPresenter.onGetOrderList(type);
    }

    @Override
    public void onGetOrderList(OrderListEntity orderListEntity) {
        setDate(orderListEntity);
    }

    @Override
    public void onGetOrderListMore(OrderListEntity orderListEntity) {
        setDateMore(orderListEntity);
    }

    @Override
    public void onGetOrderListFail(BelneviaError belneviaError) {
        setDateFail(belneviaError);
    }


    /**
     * Instead of reloading, it closes the host and opens a new OrderListActivity. finish only
     * schedules the close, so getActivity still works for the startActivity call. Every tab's
     * fragment hears the event: the first one reopens the list, the others see the host finishing.
     */
    public void onEvent(RefreshOrderListEvent event) {
        // Logged at error level with a fixed tag on every delivery.
        Log.e("refresh1", "refresh1");
        if (getActivity().isFinishing()) {
            return;
        }
        getActivity().finish();
        startActivity(new Intent(getActivity(), OrderListActivity.class));
    }

    @Override
    public void onDestroyView() {
        // Ends the registration made in createFragmentView so the bus stops delivering events
        // here.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
