/*
 * Callbacks reporting whether changing the user name succeeded, or the error when it failed.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;

public interface IModifyUserNameView {
    public void onModifyUserNameSuccess();
    public void onModifyUserNameFail(BelneviaError error);
}
