/*
 * Looks up the residential community for a pair of coordinates. locationCommunity hands longitude
 * and then latitude to the model, and the model's success or failure callback is forwarded
 * unchanged to the view.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.ILocationCommunityView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.model.ILocationCommunityModel;
import com.belnevia.app.im.model.impl.LocationCommunityModel;

public class LocationCommunityPresenter implements ILocationCommunityModel.OnLocationCommunityListener{

    ILocationCommunityView mView ;
    ILocationCommunityModel mModel ;

    public LocationCommunityPresenter(ILocationCommunityView pView){
        mView = pView ;
        mModel = new LocationCommunityModel(this);
    }

    /**
     * Longitude comes first, matching the call in LoginPresenter.onGetBDLocation.
     */
    public void locationCommunity(double longitude ,double latitude){
        mModel.locationCommunity(longitude , latitude);
    }

    @Override
    public void onLocationCommunitySuccess(UserAddress pUserAddress) {
        mView.onLocationCommunitySuccess( pUserAddress);
    }

    @Override
    public void onLocationCommunityFail(BelneviaError pError) {
        mView.onLocationCommunityFail(pError);
    }
}
