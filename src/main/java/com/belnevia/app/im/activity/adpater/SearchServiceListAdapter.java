/*
 * Binds service search results to rows of the fixed item_search_service layout, showing only each
 * service's name.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.BelneviaService;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class SearchServiceListAdapter extends QuickAdapter<BelneviaService> {

    /**
     * Main constructor
     *
     * @param context the current Context.
     */
    public SearchServiceListAdapter(Context context) {
        super(context, R.layout.item_search_service);
    }

    /**
     * Uses the same fixed layout but starts from the given list instead of an empty one.
     */
    public SearchServiceListAdapter(Context ctx, List<BelneviaService> datas) {
        super(ctx, R.layout.item_search_service, datas);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, BelneviaService item) {
        helper.setText(R.id.item_search_service_serviceNameTxt, item.getServiceName());
    }
}
