/*
 * Relays order list paging between the view and OrderListModel. The view asks for the first page
 * or a later page of a given order type. The model is built with this presenter as its listener,
 * and every result or error it reports is passed to the view unchanged.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IOrderListView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.OrderListEntity;
import com.belnevia.app.im.model.IOrderListModel;
import com.belnevia.app.im.model.impl.OrderListModel;

public class OrderListPresenter implements IOrderListModel.GetOrderListListener {
    IOrderListView mView;
    IOrderListModel mModel;

    public OrderListPresenter(IOrderListView pView) {
        mView = pView;
        mModel = new OrderListModel(this);
    }
    /**
     * Always requests page 1, so calling this restarts paging from the beginning.
     */
    public void onGetOrderList(int type) {
        mModel.getOrderList(1,type);
    }

    public void onGetOrderListMore(int pageNum, int type) {
        mModel.getOrderList(pageNum,type);
    }




    @Override
    public void onGetOrderList(OrderListEntity orderListEntity) {
        mView.onGetOrderList(orderListEntity);
    }

    @Override
    public void onGetOrderListMore(OrderListEntity orderListEntity) {
        mView.onGetOrderListMore(orderListEntity);
    }

    @Override
    public void onGetOrderListFail(BelneviaError belneviaError) {
        mView.onGetOrderListFail(belneviaError);
    }
}
