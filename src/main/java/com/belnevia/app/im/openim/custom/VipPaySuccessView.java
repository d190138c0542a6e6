/*
 * Turns a chat message's JSON into a card confirming a paid yearly membership order. The
 * constructor parses the message once into a command message carrying an order, and createView
 * inflates the card layout and fills its four text fields from that order.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.BelneviaOrder;

public class VipPaySuccessView implements ICustomView {
    private CommandMessage<BelneviaOrder> vipCommandMessage;
    private Context mContext;
    private String msgContent;

    /**
     * Parses msgContent right away, so createView only reads the already-parsed order and never
     * re-reads the raw string.
     */
    public VipPaySuccessView(Context context, String msgContent) {
        this.mContext = context;
        this.msgContent = msgContent;
        vipCommandMessage = CommandMessage.fromJson(msgContent, BelneviaOrder.class);
    }

    @Override
    public View createView() {
        BelneviaOrder belneviaOrder = vipCommandMessage.getResult();
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.item_chatting_vip_pay_success, null);
        TextView orderNOTxt = (TextView) layout.findViewById(R.id.order_success_txtOrderNO);
        TextView serviceName = (TextView)layout.findViewById(R.id.service_name_tv);
        TextView orderTotalAmountTxt = (TextView) layout
                .findViewById(R.id.order_success_txtTotalAmount);
        TextView orderDescTv = (TextView)layout.findViewById(R.id.order_desc);
        orderNOTxt.setText("订单号:" + belneviaOrder.getOrderNumber());
        serviceName.setText(belneviaOrder.getServiceName());
        // Appends the per-year unit to the amount, e.g. a summoney of 298 shows as "298元/年".
        orderTotalAmountTxt.setText(belneviaOrder.getSummoney() + "元/年");
        // Repeats the service name inside a fixed 365-day sentence, e.g. service "X" becomes
        // "即日起享受X服务365天".
        orderDescTv.setText("即日起享受" + belneviaOrder.getServiceName() + "服务365天");
        return layout;
    }
}
