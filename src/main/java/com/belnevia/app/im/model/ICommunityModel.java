/*
 * Declares a per-city community lookup. Its results, CommunityInfo records of community id,
 * district id and name, or a BelneviaError, arrive through OnGetCommunityListener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

import java.util.List;

public interface ICommunityModel {

    class CommunityInfo {

        public String communityId;

        public String districtId;

        public String communityName;

    }

    void getCommunitiesByCity(String cityId);

    interface OnGetCommunityListener {

        void onGetCommunity(List<CommunityInfo> communityList);

        void onGetCommunityError(BelneviaError error);

    }

}
