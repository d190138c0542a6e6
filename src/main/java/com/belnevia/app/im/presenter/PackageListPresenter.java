/*
 * Loads the package list for a view. onGetPackageList asks PackageListModel, which was created
 * with this presenter as its listener, and the success list or error it reports is forwarded to
 * the view as is.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IPackageListView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PackageListItem;
import com.belnevia.app.im.model.IPackageListModel;
import com.belnevia.app.im.model.impl.PackageListModel;

import java.util.List;

public class PackageListPresenter implements IPackageListModel.GetPackageListListener {
    IPackageListView mView;
    IPackageListModel mModel;

    public PackageListPresenter(IPackageListView pView) {
        mView = pView;
        // Passing this makes the model's callbacks arrive in the two overrides below.
        mModel = new PackageListModel(this);
    }

    public void onGetPackageList(){
        mModel.getPackageList();
    }

    @Override
    public void onGetPackageListSuccess(List<PackageListItem> packageList) {
        mView.onGetPackageListSuccess(packageList);
    }

    @Override
    public void onGetPackageListFail(BelneviaError belneviaError) {
        mView.onGetPackageListFail(belneviaError);
    }
}
