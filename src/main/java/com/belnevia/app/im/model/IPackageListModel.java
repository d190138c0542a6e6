/*
 * Declares a parameterless package-list fetch whose listener receives either a list of
 * PackageListItem entries or a BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PackageListItem;

import java.util.List;

public interface IPackageListModel {

        void getPackageList();

    interface GetPackageListListener {

        void onGetPackageListSuccess(List<PackageListItem> lPackageList);

        void onGetPackageListFail(BelneviaError error);

    }
}
