/*
 * Callbacks delivering a list of ServiceItem results on success, or a BelneviaError when the
 * lookup fails.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.ServiceItem;

import java.util.List;

public interface IFindServiceItemView {
    public void onFindServiceItemSuccess(List<ServiceItem> belneviaServiceItemList);
    public void onFindServiceItemFail(BelneviaError error);
}
