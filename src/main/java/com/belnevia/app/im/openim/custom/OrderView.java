/*
 * Renders a booking-order chat message, or removes it. The constructor parses the payload and
 * keeps the IM message it came from. createView first compares the order id with the order id
 * AppSetting marks for deletion; on a match it hands the message to ReplaceMessageManager for
 * removal and returns null instead of a view. Otherwise it fills the order card and styles the pay
 * row from the command id: an amount and pay button for paid orders, and a pay-after-service label
 * for LAST_BOOKING_ORDER_SUCCESS. Tapping the pay row opens PayActivity.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.PayActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BookingOrderItem;
import com.belnevia.app.im.entity.Command;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.CustomType;
import com.belnevia.app.im.openim.ReplaceMessageManager;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.StringUtils;

public class OrderView implements ICustomView {
    private CommandMessage<BookingOrderItem> pMessage;
    private Context mContext;
    private String msgContent;
    /**
     * The IM message this bubble renders; passed to ReplaceMessageManager whenever this view marks
     * or removes its message.
     */
    private YWMessage ywMessage;

    public OrderView(Context context, String msgContent, YWMessage ywMessage) {
        this.ywMessage = ywMessage;
        this.mContext = context;
        this.msgContent = msgContent;
        pMessage = CommandMessage.fromJson(msgContent, BookingOrderItem.class);
    }

    @Override
    public View createView() {
        // Stays null on the deletion path, so callers of createView must accept a null view.
        View layout = null;

        if (AppSetting.getInstance().getNeedDeleteOrder().equals(pMessage.getResult().orderId)) {
            // removeMessage takes no argument, so the message has to be registered with
            // setRemovingMessage first.
            ReplaceMessageManager.getInstance().setRemovingMessage(ywMessage);
            ReplaceMessageManager.getInstance().removeMessage();
        } else {
            //预约成功待支付
            layout = View.inflate(mContext,
                    R.layout.item_booking_order, null);
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView orderNumberTv = (TextView) layout
                    .findViewById(R.id.booing_order_number);
            TextView scheduleTimeTv = (TextView) layout
                    .findViewById(R.id.booing_order_schedule_time);
            TextView serviceNameTv = (TextView) layout
                    .findViewById(R.id.booing_order_serviceName);
            LinearLayout memoLin = (LinearLayout) layout.findViewById(R.id.booing_order_memo_lin);
            TextView memoTv = (TextView) layout.findViewById(R.id.booing_order_memo);
            TextView contactTv = (TextView) layout
                    .findViewById(R.id.booing_order_contact);
            TextView phoneTv = (TextView) layout
                    .findViewById(R.id.booing_order_contact_phone);
            LinearLayout totalAmountLin = (LinearLayout) layout.findViewById(R.id.booing_order_total_amount_lin);
            TextView totalAmountTv = (TextView) layout.findViewById(R.id.booing_order_total_amount);
            LinearLayout payLin = (LinearLayout) layout.findViewById(R.id.booing_order_pay_lin);
            TextView payBtn = (TextView) layout.findViewById(R.id.booing_order_pay_btn);
            TextView orderTitleTv = (TextView) layout.findViewById(R.id.booing_order_title);
            ImageView orderIconTv = (ImageView) layout.findViewById(R.id.booing_order_icon);
            orderNumberTv.setText("订单号:" + pMessage.getResult().orderNumber);
            scheduleTimeTv.setText(pMessage.getResult().scheduleTime);
            serviceNameTv.setText(pMessage.getResult().serviceName);
            // The memo row stays as inflated unless the memo is non-blank.
            if (!StringUtils.isBlank(pMessage.getResult().userMemo)) {
                memoLin.setVisibility(View.VISIBLE);
                memoTv.setText(pMessage.getResult().userMemo);
            }
            contactTv.setText(pMessage.getResult().contact);
            phoneTv.setText(pMessage.getResult().contactPhone);
            CustomType customType = JsonUtil.parseJsonObj(msgContent,
                    CustomType.class);
            // The command id comes from parsing the same JSON again as CustomType; it alone picks
            // the card style below.
            final Command command = Command.fromString(customType.getCommandId());
            switch (command) {

                // Shows the amount and a pay button and also registers this message with
                // ReplaceMessageManager; the full payload is logged at error level.
                case FIRST_BOOKING_ORDER_SUCCESS://有支付金额的订单
                    orderTitleTv.setText("待支付");
                    orderIconTv.setVisibility(View.GONE);
                    totalAmountLin.setVisibility(View.VISIBLE);
                    totalAmountTv.setText(pMessage.getResult().summoney + "元");
                    payBtn.setText("去支付");
                    payLin.setBackgroundResource(R.drawable.orange_shape_bg);
                    ReplaceMessageManager.getInstance().setRemovingMessage(ywMessage);
                    Log.e("orderView", msgContent);
                    break;
                // Falls through: these two commands share the pay-now look, but unlike
                // FIRST_BOOKING_ORDER_SUCCESS they do not register the message.
                case QIAN_NIU_PAY_NEED_ORDER://有支付金额的订单
                case SERVICE_PRICE://有支付金额的订单
                    orderTitleTv.setText("待支付");
                    orderIconTv.setVisibility(View.GONE);
                    totalAmountLin.setVisibility(View.VISIBLE);
                    totalAmountTv.setText(pMessage.getResult().summoney + "元");
                    payBtn.setText("去支付");
                    payLin.setBackgroundResource(R.drawable.orange_shape_bg);
                    break;
                // No amount row is shown; the icon appears, the button offers payment after
                // service, and the message is registered as in FIRST_BOOKING_ORDER_SUCCESS.
                case LAST_BOOKING_ORDER_SUCCESS://无支付金额的订单
                    orderTitleTv.setText("待支付");
                    orderIconTv.setVisibility(View.VISIBLE);
                    payBtn.setText("服务后付款");
                    payLin.setBackgroundResource(R.drawable.yellow_shape_bg);
                    ReplaceMessageManager.getInstance().setRemovingMessage(ywMessage);
                    break;
                // Other commands leave the card as inflated, still with a working pay row.
                default:
                    break;
            }
            // The pay row is clickable for every command. It registers this message first and then
            // opens PayActivity with the order id, with no double-click guard.
            payLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReplaceMessageManager.getInstance().setRemovingMessage(ywMessage);
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("orderId", pMessage.getResult().orderId);
                    mContext.startActivity(intent);
                }
            });
        }
        return layout;
    }

}
