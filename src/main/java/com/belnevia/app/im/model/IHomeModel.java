/*
 * Declares two home-screen loads, services for a community and messages. One HomeListener receives
 * a separate success or failure callback for each load.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.entity.BelneviaService;

import java.util.List;

public interface IHomeModel {

    public void getServiceList(String communityId);

    public void getHomeMessage();

    interface HomeListener {

        void onLoadServiceSuccess(List<BelneviaService> services);

        void onLoadServiceFail(BelneviaError error);

        void onLoadMessageSuccess(List<BelneviaMessage> belneviaMessages);

        void onLoadMessageFail(BelneviaError error);

    }
}
