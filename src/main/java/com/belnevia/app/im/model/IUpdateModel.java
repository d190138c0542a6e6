/*
 * Checks the newest app version and passes the server's Version, or a BelneviaError, to
 * CheckListener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.Version;

public interface IUpdateModel {

    void checkAppVesion();

    interface CheckListener {

        void onCheckResponse(Version version);

        void onCheckFail(BelneviaError error);

    }
}
