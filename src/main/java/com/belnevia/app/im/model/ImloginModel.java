/*
 * Logs into IM with a user id and a password, and reports success or a BelneviaError to
 * OnLoginListener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

public interface ImloginModel {

    void loginIM(String userId, String password);

    interface OnLoginListener {

        void onLoginIMSuccess();

        void onLoginIMFail(BelneviaError error);

    }
}
