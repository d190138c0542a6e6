/*
 * Sends a longitude and a latitude and receives the matching UserAddress, or a BelneviaError,
 * through OnLocationCommunityListener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserAddress;

public interface ILocationCommunityModel {

    void locationCommunity(double longitude, double latitude);

    interface OnLocationCommunityListener {

        void onLocationCommunitySuccess(UserAddress userAddress);

        void onLocationCommunityFail(BelneviaError error);

    }
}
