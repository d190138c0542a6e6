/*
 * Looks up service items for a community, node level and provider service id through a
 * FindServiceItemModel. The resulting list, or an error, goes back to the view unchanged.
 */
package com.belnevia.app.im.presenter;

import com.belnevia.app.im.activity.iview.IFindServiceItemView;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.ServiceItem;
import com.belnevia.app.im.model.IFindServiceItemModel;
import com.belnevia.app.im.model.impl.FindServiceItemModel;

import java.util.List;

public class FindServiceItemPresenter implements IFindServiceItemModel.OnFindServiceItemListener {
    IFindServiceItemView mView;
    IFindServiceItemModel mModel;

    public FindServiceItemPresenter(IFindServiceItemView pView) {
        mView = pView;
        // The model is created with this presenter as its listener, so the callbacks below carry
        // its results.
        mModel = new FindServiceItemModel(this);
    }

    public void findServiceItem(String communityId, String nodeLevel, String providerServiceId) {
        // The three ids are passed in the same order they arrive; the presenter does no checking
        // of them.
        mModel.findServiceItem(communityId, nodeLevel, providerServiceId);
    }

    @Override
    public void onFindServiceItemSuccess(List<ServiceItem> pList) {
        mView.onFindServiceItemSuccess(pList);
    }

    @Override
    public void onFindServiceItemFail(BelneviaError belneviaError) {
        mView.onFindServiceItemFail(belneviaError);
    }
}
