/*
 * Binds each stored package to a row showing its bill number after a fixed prefix, its courier
 * name and its storage time.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.PackageListItem;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class PackageListAdapter extends QuickAdapter<PackageListItem> {

    private Context mContext;

    /**
     * Main constructor
     *
     * @param context    the current Context.
     * @param layoutResId The layout resource id of each item.
     */
    public PackageListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, PackageListItem item) {
        // Only the bill number gets a prefix. The courier name and the storage time are shown as
        // received.
        helper.setText(R.id.item_package_bill_tv, "快递单号:" + item.bill);
        helper.setText(R.id.item_package_express_name_tv, item.expressName);
        helper.setText(R.id.item_package_time_tv, item.storeTime);
    }
}
