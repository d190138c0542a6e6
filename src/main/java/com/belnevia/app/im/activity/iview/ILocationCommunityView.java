/*
 * Callbacks for locating the user's community: the resulting UserAddress on success, otherwise a
 * BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserAddress;

public interface ILocationCommunityView {
    public void onLocationCommunitySuccess(UserAddress userAddress);
    public void onLocationCommunityFail(BelneviaError error);
}
