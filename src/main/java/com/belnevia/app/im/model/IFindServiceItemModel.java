/*
 * Finds service items for a community, node level and provider service id; the listener gets the
 * ServiceItem list or a BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.ServiceItem;

import java.util.List;

public interface IFindServiceItemModel {

    void findServiceItem(String communityId, String nodeLevel, String providerServiceId);

    interface OnFindServiceItemListener {

        void onFindServiceItemSuccess(List<ServiceItem> list);

        void onFindServiceItemFail(BelneviaError error);

    }
}
