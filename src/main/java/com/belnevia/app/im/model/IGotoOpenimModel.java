/*
 * Sends a keyword, a provider service id and a community id; the listener hears success without
 * data, or a BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

public interface IGotoOpenimModel {

    void gotoOpenim(String keyword, String providerServiceId, String communityId);

    interface OnGotoOpenimListener {

        void onGotoOpenimSuccess();

        void onGotoOpenimFail(BelneviaError error);

    }
}
