/*
 * Binds tickets to rows whose background marks whether the ticket is still available. The price,
 * name, subtitle and end time are shown as text.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.TicketsListItem;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class TicketsListAdapter extends QuickAdapter<TicketsListItem> {

    /**
     * Main constructor
     *
     * @param context the current Context.
     * @param layoutResId The layout resource id of each item.
     */
    public TicketsListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }
    @Override
    protected void convert(BaseAdapterHelper helper, TicketsListItem item) {
        // status must be non-null. Any status other than AVAILABLE gets the card background. Both
        // branches set a background, so a recycled row never keeps another ticket's look.
        if (item.status.equals("AVAILABLE")){
            helper.getView().setBackgroundResource(R.drawable.bg_tickets);
        }else{
            helper.getView().setBackgroundResource(R.drawable.bg_cards);
        }

        // Only a price exactly equal to zero shows the free label. Otherwise the price is appended
        // to the currency sign as Java prints it, so 12.5 gives "￥12.5".
        if (item.price == 0.0){
            helper.setText(R.id.item_tickets_price_tv, "免费");
        }else{
            helper.setText(R.id.item_tickets_price_tv, "￥" + item.price);
        }
        // The service name always gets the same fixed suffix.
        helper.setText(R.id.item_tickets_name_tv, item.serviceName + "体验券");
        helper.setText(R.id.item_tickets_subtitle_tv, item.subTitle);
        helper.setText(R.id.item_tickets_endtime_tv, item.endTime);
    }
}
