/*
 * View contract for an order list that is also its ListView's pull-to-refresh listener; a new list
 * and further items arrive through separate callbacks, errors through a third.
 */
package com.belnevia.app.im.activity.iview;

import android.widget.ListView;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.OrderListEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface IOrderListView extends PullToRefreshBase.OnRefreshListener<ListView> {
    public void onGetOrderList(OrderListEntity orderListEntity);
    public void onGetOrderListMore(OrderListEntity orderListEntity);
    public void onGetOrderListFail(BelneviaError error);
}
