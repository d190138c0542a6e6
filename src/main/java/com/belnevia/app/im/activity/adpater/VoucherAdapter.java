/*
 * Binds vouchers to rows. The background shows whether the voucher is unused, and the price, usage
 * condition and validity text are shown as given next to a fixed label.
 */
package com.belnevia.app.im.activity.adpater;

import android.content.Context;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.Voucher;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class VoucherAdapter extends QuickAdapter<Voucher> {

    /**
     * Main constructor
     *
     * @param context the current Context.
     * @param layoutResId The layout resource id of each item.
     */
    public VoucherAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Voucher item) {
        // getStatus must be non-null. NOT_USED gets the voucher background and every other status
        // gets the card background. Both branches set one, so a recycled row never keeps a stale
        // look.
        if (item.getStatus().equals(Voucher.NOT_USED)){
            helper.getView().setBackgroundResource(R.drawable.bg_voucher);
        }else{
            helper.getView().setBackgroundResource(R.drawable.bg_cards);
        }

        helper.setText(R.id.voucher_money, item.getPrice());
        // Every row shows the same label, whatever the voucher.
        helper.setText(R.id.service_tv, "代金券");
        helper.setText(R.id.full_tv, item.getAvailableCondition());
        helper.setText(R.id.voucher_date_tv, item.getVaildateTime());
    }
}
