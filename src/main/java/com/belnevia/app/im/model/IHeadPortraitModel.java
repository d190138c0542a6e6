/*
 * Uploads the image file at the given path and reports the resulting photo URL or a BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;

public interface IHeadPortraitModel {

    void uploadHeadPortrait(String filePath);

    interface OnUploadHeadListener {

        void onUploadHeadSuccess(String photoUrl);

        void onUploadHeadFail(BelneviaError error);

    }
}
