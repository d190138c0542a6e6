/*
 * Callbacks reporting whether an urge-order request succeeded, or failed with a BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;

public interface IUrgeOrderView {
    public void onUrgeOrderSuccess();
    public void onUrgeOrderFail(BelneviaError error);
}
