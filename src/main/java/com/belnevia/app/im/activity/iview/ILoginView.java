/*
 * Two-way contract for a login screen: the implementer supplies the phone number and validate code
 * and exposes the code's TextView, and it receives login and code-request results.
 */
package com.belnevia.app.im.activity.iview;

import android.widget.TextView;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;

public interface ILoginView {

    public String getPhoneNum();

    public void onLoginSuccess(BelneviaUser belneviaUser);

    public void onLoginFail(BelneviaError error);

    public void onGetValidateCodeSuccess();

    public TextView getValidateTextView();

    public String getValidateCode();

    public void setValidateCode(String validateCode);
}
