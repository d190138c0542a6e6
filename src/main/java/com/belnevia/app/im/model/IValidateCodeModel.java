/*
 * Requests a validation code for a mobile number; the listener receives the code string or a
 * BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

public interface IValidateCodeModel {

    void getValidateCode(String mobile);

    interface ValidateCodeListener {

        void onValidateCodeResponse(String code);

        void onValidateCodeFail(BelneviaError error);

    }
}
