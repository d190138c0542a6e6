/*
 * Backs a two-step community picker: getCities asks CityModel for all cities, and
 * getCommunitiesByCity asks CommunityModel for the communities of one chosen city id. Both models
 * are created with this presenter as their listener, and each list or error they report is
 * forwarded to the matching method on the view.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.ISelectCommunityView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.ICityModel;
import com.belnevia.app.im.model.ICommunityModel;
import com.belnevia.app.im.model.impl.CityModel;
import com.belnevia.app.im.model.impl.CommunityModel;

import java.util.List;

/**
 * Implementing both listener interfaces lets one instance receive city and community callbacks,
 * which are told apart only by method name.
 */
public class SelectCommunityPresenter implements ICityModel.OnGetAllCitiesListener, ICommunityModel.OnGetCommunityListener {
    ISelectCommunityView mSelectCommunityView;
    ICityModel mCityModel;
    ICommunityModel mCommunityModel;

    public SelectCommunityPresenter(ISelectCommunityView pSelectCommunityView) {
        mSelectCommunityView = pSelectCommunityView;
        mCityModel = new CityModel(this);
        mCommunityModel = new CommunityModel(this);
    }

    public void getCities() {
        mCityModel.getAllCities();
    }

    public void getCommunitiesByCity(String cityId) {
        mCommunityModel.getCommunitiesByCity(cityId);
    }

    @Override
    public void onGetCity(List<ICityModel.CityInfo> cities) {
        mSelectCommunityView.onGetCity(cities);
    }

    @Override
    public void onGetCityError(BelneviaError pError) {
        mSelectCommunityView.onGetCityError(pError);
    }

    @Override
    public void onGetCommunity(List<ICommunityModel.CommunityInfo> communities) {
        mSelectCommunityView.onGetCommunity(communities);
    }

    @Override
    public void onGetCommunityError(BelneviaError pError) {
        mSelectCommunityView.onGetCommunityError(pError);
    }
}
