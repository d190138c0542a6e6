/*
 * Callbacks reporting the result of an IM login: success, or failure with a BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;

public interface ImView {
    void onLoginIMSuccess();

    void onLoginIMFail(BelneviaError error);
}
