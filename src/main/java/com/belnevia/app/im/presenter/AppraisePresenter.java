/*
 * Collects a rating and text for an order and submits it. showAppraiseDialog opens a dialog whose
 * confirm button calls appraise with the captured order id. appraise checks the text length before
 * handing it to the model. The model's result callbacks close the dialog and show a toast. Success
 * also posts refresh events on the default EventBus.
 */
package com.belnevia.app.im.presenter;

import android.content.Context;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.event.JSEvent;
import com.belnevia.app.im.entity.event.RefreshMyPkgListEvent;
import com.belnevia.app.im.model.IAppraiseModel;
import com.belnevia.app.im.model.impl.AppraiseModel;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.belnevia.app.im.view.AppraiseDialog;

import de.greenrobot.event.EventBus;

public class AppraisePresenter implements IAppraiseModel.OnAppraiseLisenter{

    private AppraiseDialog appraiseDialog;
    private IAppraiseModel iAppraiseModel;
    private Context context;

    public AppraisePresenter(Context context){
        this.context = context;
        iAppraiseModel = new AppraiseModel(this);
    }

    /**
     * Replaces any earlier dialog reference, so later callbacks dismiss only the most recently
     * shown dialog.
     */
    public void showAppraiseDialog(final String orderid){
         appraiseDialog = new AppraiseDialog(context,new AppraiseDialog.OnOkClickListener() {
            @Override
            public void onAppraiseClick(int level,String content) {
                appraise(orderid,content,level);
            }
        });
        appraiseDialog.show();
    }

    public void appraise(String orderid,String content,int level){
        // A 201-character text is rejected with a toast and nothing is sent, leaving the dialog
        // open for editing; exactly 200 characters is accepted.
        if(content.length() > 200){
            ToastOfJH.showToast(context,"字数只能在200以内哟!");
        }else{
            // Always submits with the fixed type "EXPRESS", whatever the order is.
            iAppraiseModel.appraise(orderid,"EXPRESS",content,level);
        }
    }

    @Override
    public void onAppraiseSuccess() {
        // The null check covers appraise being called directly, without showAppraiseDialog having
        // created a dialog.
        if (appraiseDialog!= null)
            appraiseDialog.dismiss();
        ToastOfJH.showToast(context,"评价成功!");

        //通知刷新
        EventBus.getDefault().post(new JSEvent());
        EventBus.getDefault().post(new RefreshMyPkgListEvent());
    }

    @Override
    public void onAppraiseFail(BelneviaError belneviaError) {
        if (appraiseDialog!= null)
            appraiseDialog.dismiss();
        ToastOfJH.showToast(context,belneviaError.getError());
    }
}
