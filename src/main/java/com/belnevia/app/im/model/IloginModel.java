package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;

/**
 * Model 层 根据业务要求不同，大概可以分为以下几个部分，使用PO 和 VO两个类
 * <p/>
 * 网络请求-----> json-----3.> PO（持久化Model） <----3.db <----1.> VO (View Model) <---- View 用户输入
 * 网络请求-----> json-----2.> VO <----2.发送到服务端  <----- View 用户输入
 */

public interface IloginModel {

    void login(String username, String pwd);

    void loginByCode(String phone, String verifyCode);


    interface OnLoginListener {

        void onLoginSuccess(BelneviaUser belneviaUser);

        void onLoginFail(BelneviaError error);

    }
}
