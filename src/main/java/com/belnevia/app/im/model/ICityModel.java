/*
 * Loads every city, each as a CityInfo holding its city and province ids and names, and delivers
 * the list or a BelneviaError to OnGetAllCitiesListener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

import java.util.List;

public interface ICityModel {

    class CityInfo {

        public String cityId;

        public String cityName;

        public String provinceId;

        public String provinceName;

    }

    void getAllCities();

    interface OnGetAllCitiesListener {

        void onGetCity(List<CityInfo> cityList);

        void onGetCityError(BelneviaError error);

    }

}
