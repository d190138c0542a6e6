/*
 * Loads the user's stored packages without arguments and hands the StoredPkgsEntity, or a
 * BelneviaError, to the listener.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.StoredPkgsEntity;

public interface IGetStoredPkgsModel {

    void getStoredPkgs();

    interface OnGetStoredPkgsListener {

        void onGetStoredPkgsSuccess(StoredPkgsEntity storedPkgsEntity);

        void onGetStoredPkgsFail(BelneviaError error);

    }
}
