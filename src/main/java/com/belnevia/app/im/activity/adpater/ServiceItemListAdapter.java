/*
 * Binds service items to rows showing the name and, in a second view, the price joined directly to
 * the unit text.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.ServiceItem;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class ServiceItemListAdapter extends QuickAdapter<ServiceItem> {

    public ServiceItemListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public ServiceItemListAdapter(Context context, int layoutResId, List<ServiceItem> serviceItemList) {
        super(context, layoutResId, serviceItemList);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, ServiceItem item) {
        helper.setText(R.id.item_service_item_name_tv, item.serviceName);
        // setText takes a String, so this joins the two values with no separator. A price of 30
        // and a unit of "/h" display as "30/h".
        helper.setText(R.id.item_service_item_unit_tv, item.price + item.unit);
    }
}
