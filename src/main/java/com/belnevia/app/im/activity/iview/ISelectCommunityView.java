/*
 * Callbacks for choosing a city and a community, delivering CityInfo and CommunityInfo lists from
 * ICityModel and ICommunityModel, each with its own error callback.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.ICityModel;
import com.belnevia.app.im.model.ICommunityModel;

import java.util.List;

public interface ISelectCommunityView {
    public void onGetCity(List<ICityModel.CityInfo> belneviaCityInfoList);
    public void onGetCommunity(List<ICommunityModel.CommunityInfo> belneviaCommunityInfoList);
    public void onGetCityError(BelneviaError belneviaError);
    public void onGetCommunityError(BelneviaError belneviaError);
}
