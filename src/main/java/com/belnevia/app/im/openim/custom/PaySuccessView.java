/*
 * Renders a closed order's summary bubble. The constructor parses the payload into a
 * PaySuccessMessage. createView inflates the order-success layout and sets the status text and
 * icon from the command id: paid for PAY_SUCCESS, cancelled for SERVICE_ORDER_CANCEL. It then
 * copies the order number, amount, schedule, service name, optional memo and contact details into
 * the layout. The view has no click handlers.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.Command;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.CustomType;
import com.belnevia.app.im.entity.PaySuccessMessage;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.StringUtils;

public class PaySuccessView implements ICustomView {
    private CommandMessage<PaySuccessMessage> payMessage;
    private Context mContext;
    private String msgContent;

    public PaySuccessView(Context context, String msgContent) {
        this.mContext = context;
        this.msgContent = msgContent;
        payMessage = CommandMessage.fromJson(msgContent, PaySuccessMessage.class);
    }

    @Override
    public View createView() {

        // Cast to LinearLayout, so the layout root must be a LinearLayout or this throws
        // ClassCastException.
        LinearLayout layout = (LinearLayout) View.inflate(mContext,
                R.layout.item_chatting_order_success, null);

        TextView orderNOTxt = (TextView) layout.findViewById(R.id.order_success_txtOrderNO);
        TextView orderTotalAmountTxt = (TextView) layout.findViewById(R.id.order_success_txtTotalAmount);
        TextView preOrderTimeTxt = (TextView) layout.findViewById(R.id.order_success_pre_order_time);
        TextView serviceNameTxt = (TextView) layout.findViewById(R.id.order_success_txtServiceName);
        LinearLayout orderRemarkLin = (LinearLayout) layout.findViewById(R.id.order_success_remark_lin);
        TextView orderRemarkTv = (TextView) layout.findViewById(R.id.order_success_remark);
        TextView userNameTxt = (TextView) layout
                .findViewById(R.id.order_success_user_name);
        TextView phoneTxt = (TextView) layout
                .findViewById(R.id.order_success_phone);
        TextView userConfirmTxt = (TextView) layout
                .findViewById(R.id.user_confirm);
        ImageView userConfirmIv = (ImageView) layout.findViewById(R.id.user_confirm_iv);
        CustomType customType = JsonUtil.parseJsonObj(msgContent,
                CustomType.class);
        // The command id is parsed from the same JSON as CustomType; any command other than the
        // two below keeps the layout's default status text and icon.
        final Command command = Command.fromString(customType.getCommandId());
        switch (command) {
            case PAY_SUCCESS:
                userConfirmTxt.setText("已支付");
                userConfirmIv.setBackgroundResource(R.drawable.ic_pay_success);
                break;
            case SERVICE_ORDER_CANCEL:
                userConfirmTxt.setText("已取消");
                userConfirmIv.setBackgroundResource(R.drawable.ic_order_cancel);
                break;
            default:
                break;
        }

        // The number gets a fixed label prefix and the amount a yuan suffix, so a summoney of 88
        // shows as 88元.
        orderNOTxt.setText("订单号:" + payMessage.getResult().orderNumber);
        orderTotalAmountTxt.setText(payMessage.getResult().summoney + "元");
        preOrderTimeTxt.setText(payMessage.getResult().scheduleTime);
        serviceNameTxt.setText(payMessage.getResult().serviceName);
        // The remark row is made visible only for a non-blank memo; otherwise it keeps its
        // inflated visibility.
        if (!StringUtils.isBlank(payMessage.getResult().userMemo)) {
            orderRemarkLin.setVisibility(View.VISIBLE);
            orderRemarkTv.setText(payMessage.getResult().userMemo);
        }
        userNameTxt.setText(payMessage.getResult().contact);
        phoneTxt.setText(payMessage.getResult().contactPhone);

        return layout;
    }
}
