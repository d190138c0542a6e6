/*
 * Callbacks telling whether setting the XG token succeeded or failed with a BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;

public interface IXgTokenView {
    public void onSetXgToken();
    public void onSetXgTokenError(BelneviaError error);
}
