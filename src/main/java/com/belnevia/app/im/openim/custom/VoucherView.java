/*
 * Renders a chat message that carries a voucher as a card. The constructor parses the JSON once
 * into a command message holding a Voucher. createView builds the card through the static
 * ViewFinder helper: initContentView must come first, so the later findViewById and getContentView
 * calls act on the same inflated layout.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.Voucher;
import com.belnevia.app.im.util.viewuitil.ResourceManger;
import com.belnevia.app.im.view.ViewFinder;

public class VoucherView implements ICustomView {
    private Context mContext;
    private String msgContent;
    private CommandMessage<Voucher> voucherCommandMessage;

    public VoucherView(Context context, String msgContent) {
        this.mContext = context;
        this.msgContent = msgContent;
        voucherCommandMessage = CommandMessage.fromJson(msgContent, Voucher.class);
    }

    @Override
    public View createView() {
        // Must run before any ViewFinder.findViewById call below, since those lookups and the
        // returned content view depend on the layout set here.
        ViewFinder.initContentView(mContext, R.layout.item_chatting_voucher);
        Voucher voucher = voucherCommandMessage.getResult();
        TextView titleTv = (TextView)ViewFinder.findViewById(R.id.msg_title_tv);
        TextView fullConditonTv = (TextView)ViewFinder.findViewById(R.id.full_tv);
        TextView voucherDateTv = (TextView)ViewFinder.findViewById(R.id.voucher_date_tv);
        TextView voucherMoney = (TextView)ViewFinder.findViewById(R.id.voucher_money);
        TextView voucherType = (TextView)ViewFinder.findViewById(R.id.service_tv);
        // Only the exact string "EXPIRED" picks the expired title; any other status, including
        // null (the constant is on the left, so no exception), shows the not-yet-used title.
        if("EXPIRED".equals(voucher.getStatus())){  //过期
            titleTv.setText(ResourceManger.getString(mContext,R.string.voucher_out_date));
        }else{
            titleTv.setText(ResourceManger.getString(mContext,R.string.voucher_no_use));
        }
        fullConditonTv.setText(voucher.getAvailableCondition());
        voucherDateTv.setText(voucher.getVaildateTime());
        voucherMoney.setText(voucher.getPrice());
        voucherType.setText(voucher.getAvailableRange());
        // Returns the layout inflated by initContentView above, now filled with the voucher's
        // condition, validity time, price and range.
        return ViewFinder.getContentView();
    }
}
