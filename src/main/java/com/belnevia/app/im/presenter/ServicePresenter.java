/*
 * Opens the screen that fits a tapped service node. doServiceClick picks OrderBookingActivity for
 * menu items, WebViewActivity for H5 service items and ChattingActivity for standard services.
 * Standard services also start an OpenIM conversation through GotoOpenimPresenter for the
 * logged-in user's community.
 */
package com.belnevia.app.im.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.activity.OrderBookingActivity;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.activity.iview.IGotoOpenimView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaService;
import com.belnevia.app.im.entity.BelneviaUser;

public class ServicePresenter {
    Context mContext;
    IGotoOpenimView mGotoOpenimView;
    GotoOpenimPresenter mGotoOpenimPresenter;

    public ServicePresenter(Context pContext){
        // Leaves the OpenIM view null; GotoOpenimPresenter is still created with it.
        this(pContext,null);
    }

    public ServicePresenter(Context pContext,IGotoOpenimView pGotoOpenimView){
        mContext = pContext;
        mGotoOpenimView = pGotoOpenimView;
        mGotoOpenimPresenter = new GotoOpenimPresenter(mGotoOpenimView);
    }
    public void doServiceClick(BelneviaService belneviaService){
        //根据服务节点类型（MENU_ITEM|SERVICE_ITEM|STANDARD）处理不同行为
        String serviceType = belneviaService.getNodeType();
        // serviceType is the receiver of equals, so a null node type throws. A type that matches
        // none of the three branches opens nothing.
        if (serviceType.equals("MENU_ITEM")) {
            Intent intent_diaodu = new Intent(mContext, OrderBookingActivity.class);
            intent_diaodu.putExtra("nodeType", serviceType);
            // String.valueOf turns a null name into the text "null" instead of leaving the extra
            // absent.
            intent_diaodu.putExtra("serviceName", String.valueOf(belneviaService.getServiceName()));
            intent_diaodu.putExtra("nodeLevel", String.valueOf(belneviaService.getNodeLevel()));
            intent_diaodu.putExtra("providerServiceId", belneviaService.getProviderServiceId());
            mContext.startActivity(intent_diaodu);

        } else if (serviceType.equals("SERVICE_ITEM")) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("nodeType", serviceType);
            intent.putExtra("serviceName", String.valueOf(belneviaService.getServiceName()));
            intent.putExtra("providerServiceId", belneviaService.getProviderServiceId());
            // The node's url goes through AppSetting.getFullUrl before being passed, and
            // FROM_SERVICE_H5 is set to true only on this path.
            intent.putExtra(WebViewActivity.HTML_URL, AppSetting.getFullUrl(belneviaService.getUrl()));
            intent.putExtra("FROM_SERVICE_H5",true);
            mContext.startActivity(intent);
            Log.e("h5",AppSetting.getFullUrl(belneviaService.getUrl()));

        } else if(serviceType.equals("STANDARD")){

            Intent intent = new Intent(mContext, ChattingActivity.class);
            mContext.startActivity( intent);


            BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();
            // The chat screen has already been started at this point; without a logged-in user, no
            // OpenIM request follows.
            if (belneviaUser != null) {
                String communityId = belneviaUser.getAddress().communityId;

                mGotoOpenimPresenter.gotoOpenim("", belneviaService.getProviderServiceId(), communityId);

            }

        }
    }
}
