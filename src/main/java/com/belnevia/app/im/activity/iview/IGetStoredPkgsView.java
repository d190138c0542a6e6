/*
 * Callbacks handing back a StoredPkgsEntity on success, or a BelneviaError on failure.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.StoredPkgsEntity;

public interface IGetStoredPkgsView {
    public void onGetStoredPkgsSuccess(StoredPkgsEntity storedPkgsEntity);
    public void onGetStoredPkgsFail(BelneviaError error);
}
