/*
 * Logs into IM with a user name and password through the IM login model and forwards the success
 * or failure to the ImView given at construction.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.ImView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.ImloginModel;
import com.belnevia.app.im.model.impl.IMLoginImpl;

/**
 * 处理,登录完成后,状态变化
 */
public class OpenImPresenter implements ImloginModel.OnLoginListener{

    /**
     * Created during field initialisation with this as listener, so it exists before the
     * constructor body runs.
     */
    private ImloginModel imloginModel  = new IMLoginImpl(this);

    private ImView imView ;

    public OpenImPresenter(ImView imView){
        this.imView = imView;
    }

    public void login(String username, String password){
        imloginModel.loginIM(  username,   password);
    }

    @Override
    public void onLoginIMSuccess() {
       imView.onLoginIMSuccess();

   }

    @Override
    public void onLoginIMFail(BelneviaError belneviaError) {
      imView.onLoginIMFail(belneviaError);
    }

}
