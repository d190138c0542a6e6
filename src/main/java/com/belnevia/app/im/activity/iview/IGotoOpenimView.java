/*
 * Success and failure callbacks of the go-to-openim action; failure carries a BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;

public interface IGotoOpenimView {
    public void onGotoOpenimSuccess();
    public void onGotoOpenimFail(BelneviaError error);
}
