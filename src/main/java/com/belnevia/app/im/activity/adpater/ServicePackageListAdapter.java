/*
 * Binds per-courier charge summaries to rows, showing the courier name and the charge followed by
 * a fixed currency suffix.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.PkgSumInfo;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class ServicePackageListAdapter extends QuickAdapter<PkgSumInfo> {

    public ServicePackageListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public ServicePackageListAdapter(Context context, int layoutResId, List<PkgSumInfo> pkgSumInfoList) {
        super(context, layoutResId, pkgSumInfoList);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, PkgSumInfo item) {
        helper.setText(R.id.item_service_package_name_tv, item.expressName);
        // The charge is shown as it converts to text, with no rounding or formatting, so a charge
        // of 5 shows as "5元".
        helper.setText(R.id.item_service_package_price_tv, item.pkgCharge + "元");
    }
}
