/*
 * Callbacks for the pay-mark step: the PayMarkItem on success, a BelneviaError on failure.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PayMarkItem;

public interface IPayMarkView {
    public void onPayMarkSuccess(PayMarkItem payMarkItem);
    public void onPayMarkFail(BelneviaError error);
}
