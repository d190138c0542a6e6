/*
 * Binds each order to a row with the service name, a status description colored by status group, a
 * time, a formatted amount, an optional pay button and a divider. The amount and the pay button
 * are shown or hidden first. The divider is then decided from their resulting visibility, so these
 * steps must stay in that order. Tapping the pay button opens PayActivity with the order's id as
 * the "orderId" extra.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.PayActivity;
import com.belnevia.app.im.entity.OrderListItem;
import com.belnevia.app.im.util.StringUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.math.BigDecimal;

public class OrderListAdapter extends QuickAdapter<OrderListItem> {

    private Context mContext;

    /**
     * Main constructor
     *
     * @param context the current Context.
     * @param layoutResId The layout resource id of each item.
     */
    public OrderListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final OrderListItem item) {
        helper.setText(R.id.item_order_service_name_tv, item.serviceName);
        helper.setText(R.id.item_order_status_tv, item.statusDesc);

        // status must be non-null. APPOINTANDPAY has its own color, and the six states in the next
        // test share a second color. Any other status falls to the primary color.
        if (item.status.equals(OrderListItem.APPOINTANDPAY)){
            helper.setTextColor(R.id.item_order_status_tv, mContext.getResources().getColor(R.color.text_title6));
        }else if (item.status.equals(OrderListItem.MERCHANT_RECEIVE) ||
                item.status.equals(OrderListItem.PAD_FAIL) ||
                item.status.equals(OrderListItem.CANCEL) ||
                item.status.equals(OrderListItem.COMPLETE) ||
                item.status.equals(OrderListItem.REFUND) ||
                item.status.equals(OrderListItem.PAID)){
            helper.setTextColor(R.id.item_order_status_tv, mContext.getResources().getColor(R.color.text_title3));
        }else{
            helper.setTextColor(R.id.item_order_status_tv, mContext.getResources().getColor(R.color.colorPrimary));
        }

        // Prefers serviceTime and falls back to orderTime. If both are blank, the time view is
        // cleared, so a recycled row shows no earlier order's time.
        if (!StringUtils.isBlank(item.serviceTime)){
            helper.setText(R.id.item_order_time_tv, item.serviceTime);
        }else if (!StringUtils.isBlank(item.orderTime)){
            helper.setText(R.id.item_order_time_tv, item.orderTime);
        }else{
            helper.setText(R.id.item_order_time_tv, "");
        }

        if (!StringUtils.isBlank(item.summoney)){
            helper.setVisible(R.id.item_order_summoney_tv, true);
            // summoney must parse as a decimal, or the BigDecimal constructor throws
            // NumberFormatException. It is rounded half up to two places, so "12.345" shows as
            // 12.35 followed by the currency suffix.
            helper.setText(R.id.item_order_summoney_tv, new BigDecimal(item.summoney).setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
        }else{
            helper.setVisible(R.id.item_order_summoney_tv, false);
        }

        if (item.payFlag){
            helper.setVisible(R.id.item_order_pay_btn, true);
            // The listener is set on every bind and captures this item, so a recycled row always
            // pays for the order it currently shows.
            helper.setOnClickListener(R.id.item_order_pay_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("orderId", item.orderId);
                    mContext.startActivity(intent);
                }
            });
        }else{
            helper.setVisible(R.id.item_order_pay_btn, false);
        }

        // Reads back the visibility set above. The divider appears when the amount or the pay
        // button is visible. A blank amount with payFlag false hides it.
        if (helper.getView(R.id.item_order_summoney_tv).getVisibility() == View.VISIBLE || helper.getView(R.id.item_order_pay_btn).getVisibility() == View.VISIBLE){
            helper.setVisible(R.id.item_order_divider_view, true);
        }else{
            helper.setVisible(R.id.item_order_divider_view, false);
        }
    }
}
