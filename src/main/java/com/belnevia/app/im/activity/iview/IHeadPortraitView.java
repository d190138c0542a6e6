/*
 * Callbacks for a head-portrait upload: the image URL on success, the error on failure.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;

public interface IHeadPortraitView {
    public void onUploadHeadSuccess(String url);
    public void onUploadHeadFail(BelneviaError error);
}
