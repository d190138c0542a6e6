/*
 * Sends an urge request that takes no arguments; the listener hears success or a BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

public interface IUrgeOrderModel {

    void urgeOrder();

    interface OnUrgeOrderListener {

        void onUrgeOrderSuccess();

        void onUrgeOrderFail(BelneviaError error);

    }
}
