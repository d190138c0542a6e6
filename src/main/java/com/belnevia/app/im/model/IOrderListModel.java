/*
 * Declares a paged order-list fetch by page number and type. The listener has distinct callbacks
 * for an initial result, a "more" result and a failure.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.OrderListEntity;

public interface IOrderListModel {

        void getOrderList(int pageNum, int type);

    interface GetOrderListListener {

        void onGetOrderList(OrderListEntity orderListEntity);

        void onGetOrderListMore(OrderListEntity orderListEntity);

        void onGetOrderListFail(BelneviaError error);

    }
}
