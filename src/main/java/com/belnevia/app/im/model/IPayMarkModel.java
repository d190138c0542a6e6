/*
 * Requests the PayMarkItem for an order id and passes it, or a BelneviaError, to
 * OnPayMarkListener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PayMarkItem;

public interface IPayMarkModel {

    void payMark(String orderId);

    interface OnPayMarkListener {

        void onPayMarkSuccess(PayMarkItem payMarkItem);

        void onPayMarkFail(BelneviaError error);

    }
}
