/*
 * Draws a VIP purchase order card in the chat from a JSON command message holding a BelneviaOrder.
 * The card shows the name, description, price, order number, contact details and the amount due
 * after an optional voucher. One shared listener handles the two pay buttons and the edit-name,
 * edit-address and voucher buttons. Each of these marks this card's chat message with
 * ReplaceMessageManager before opening a dialog, screen or payment, so a later removeMessage or
 * replaceByMessage deletes the card. Payment starts only when both name and address are filled in.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.AccountInfoEditNameActivity;
import com.belnevia.app.im.activity.MyAddressActivity;
import com.belnevia.app.im.activity.widget.UseCouponDialog;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.BelneviaOrder;
import com.belnevia.app.im.entity.PayParam;
import com.belnevia.app.im.entity.Voucher;
import com.belnevia.app.im.openim.ReplaceMessageManager;
import com.belnevia.app.im.presenter.PayPresenter;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import java.math.BigDecimal;

public class BuyVipStep02View implements ICustomView {

    private Context mContext;
    private String msgContent;
    /**
     * The chat message this card belongs to; it is the message that gets marked for removal.
     */
    private YWMessage ywMessage;

    /**
     * Parsed once in the constructor; the click listener is given this same instance.
     */
    private CommandMessage<BelneviaOrder> buyVipMessage;

    public BuyVipStep02View(Context context, String msgContent, YWMessage ywMessage) {
        this.ywMessage = ywMessage;
        this.mContext = context;
        this.msgContent = msgContent;
        this.buyVipMessage = CommandMessage.fromJson(msgContent, BelneviaOrder.class);
    }

    @Override
    public View createView() {
        final LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.item_chatting_command_order, null);
        LinearLayout wexinPayLl = (LinearLayout) layout.findViewById(R.id.weixin_pay_ll);
        final View aliPayBtn = layout.findViewById(R.id.item_chat_order_aliPayBtn);
        TextView priceTv = (TextView) layout.findViewById(R.id.order_price);
        TextView contentTv = (TextView) layout.findViewById(R.id.pre_order_content);
        TextView orderNOTxt = (TextView) layout.findViewById(R.id.cmd_order_txtOrderNO);
        TextView nameTxt = (TextView) layout.findViewById(R.id.cmd_order_txtUserNameTxt);
        TextView addressTxt = (TextView) layout.findViewById(R.id.cmd_order_txtUserAddressTxt);
        TextView phoneTxt = (TextView) layout.findViewById(R.id.cmd_order_txtUserPhoneTxt);
        TextView orderNameTxt = (TextView) layout.findViewById(R.id.cmd_order_txtOrderName);
        TextView realPayAmountTxt = (TextView) layout.findViewById(R.id.cmd_order_txtRealPayAmount);
        final View changeNameBtn = layout.findViewById(R.id.cmd_order_btnChangeName);
        final View changeAddressBtn = layout.findViewById(R.id.cmd_order_btnChangeAddress);
        final View useCouponBtn = layout.findViewById(R.id.cmd_order_btnUseCoupon);

        // Every field shown below comes from this one order object.
        final BelneviaOrder belneviaOrder = buyVipMessage.getResult();

        orderNameTxt.setText(belneviaOrder.getServiceName());
        contentTv.setText(belneviaOrder.getOrderDesc());
        priceTv.setText(getDisplayPrice(belneviaOrder.getPrice()));
        // Prefixes the order number with a label that reads "Order number:".
        orderNOTxt.setText("订单号:" + belneviaOrder.getOrderNumber());
        nameTxt.setText(belneviaOrder.getUserName());
        addressTxt.setText(belneviaOrder.getAddress());
        phoneTxt.setText(belneviaOrder.getMobile());

        // Starts as the list price and keeps that value when vouchers are off or no voucher is
        // chosen.
        String realPayAmount = belneviaOrder.getPrice();

        // The voucher row and its divider are made visible only when the order allows vouchers;
        // otherwise they keep the visibility set in the layout.
        if (belneviaOrder.isUseVoucher()) {
            useCouponBtn.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.cmd_order_dividerUserCoupon).setVisibility(View.VISIBLE);
            Voucher coupon = belneviaOrder.getVoucher();
            ((TextView) layout.findViewById(R.id.cmd_order_txtUseCouponAmount)).setText("不使用代金劵");
            // A voucher counts as chosen only when it has a non-blank record id; until then the
            // row keeps the text saying no voucher is used.
            if (null != coupon && !StringUtils.isBlank(coupon.getVoucherRecordId())) {
                ((TextView) layout.findViewById(R.id.cmd_order_txtUseCouponAmount)).setText(coupon.voucherRecordDesc);
                // Both prices are parsed from decimal strings; a non-numeric value makes the
                // BigDecimal constructor throw NumberFormatException.
                BigDecimal orderPrice = new BigDecimal(belneviaOrder.getPrice());
                BigDecimal couponPrice = new BigDecimal(coupon.getPrice());
                // amount to pay after the coupon, never below zero
                float realPayAmountValue = orderPrice.subtract(couponPrice).floatValue();
                // Example: a price of "100" with a voucher of "30" gives 70.0, shown as ￥70.0元; a
                // voucher of "120" gives -20, which is clamped to 0.0.
                if (realPayAmountValue < 0.00f) {
                    realPayAmountValue = 0.00f;
                }
                // Uses String.valueOf on a float, so whole amounts gain one decimal place, as in
                // 70.0.
                realPayAmount = String.valueOf(realPayAmountValue);
            }
        }

        // Without a voucher this shows the price string as received; with one it shows the
        // float-derived string.
        realPayAmountTxt.setText(getDisplayPrice(realPayAmount));


        // One listener instance serves all five buttons and dispatches on the clicked view's id.
        CommandOrderOnClickListener lCommandOrderOnClickListener = new CommandOrderOnClickListener(ywMessage, buyVipMessage);

        wexinPayLl.setOnClickListener(lCommandOrderOnClickListener);
        aliPayBtn.setOnClickListener(lCommandOrderOnClickListener);

        changeNameBtn.setOnClickListener(lCommandOrderOnClickListener);
        changeAddressBtn.setOnClickListener(lCommandOrderOnClickListener);
        useCouponBtn.setOnClickListener(lCommandOrderOnClickListener);
        return layout;
    }

    /**
     * Wraps the amount unchanged between the yuan sign and the 元 unit, so "50" becomes ￥50元; there
     * is no rounding or formatting.
     */
    String getDisplayPrice(String pAmount) {
        return "￥" + pAmount + "元";
    }

    /**
     * As an inner class it uses the outer view's mContext for the dialog, the activities, the
     * payment presenter and the toasts.
     */
    class CommandOrderOnClickListener implements View.OnClickListener {
        YWMessage message = null;
        BelneviaOrder belneviaOrder;
        CommandMessage<BelneviaOrder> payMessage;

        CommandOrderOnClickListener(YWMessage pMessage, CommandMessage<BelneviaOrder> pPayMessage) {
            message = pMessage;
            payMessage = pPayMessage;
            // The order is taken from the message at construction and read later by validateOrder
            // and the pay branches.
            belneviaOrder = pPayMessage.getResult();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cmd_order_btnUseCoupon:
                    // The card is marked before the voucher dialog opens, and the dialog receives
                    // the whole parsed message.
                    ReplaceMessageManager.getInstance().setRemovingMessage(message);
                    UseCouponDialog lUseCouponDialog = new UseCouponDialog(mContext, payMessage);
                    lUseCouponDialog.show();
                    break;
                case R.id.cmd_order_btnChangeName:
                    ReplaceMessageManager.getInstance().setRemovingMessage(message);
                    Intent intent = new Intent(mContext, AccountInfoEditNameActivity.class);
                    // A blank name is not sent, so in that case the edit screen gets no
                    // PARAM_USER_NAME extra.
                    if (!StringUtils.isBlank(belneviaOrder.getUserName())) {
                        intent.putExtra(AccountInfoEditNameActivity.PARAM_USER_NAME, belneviaOrder.getUserName());
                    }
                    // Marks the edit as started from chat and passes along the parsed message.
                    intent.putExtra(AccountInfoEditNameActivity.PARAM_EDIT_FROM_CHATTING, true);
                    intent.putExtra(AccountInfoEditNameActivity.PARAM_MESSAGE_CONTENT, payMessage);
                    mContext.startActivity(intent);
                    break;
                case R.id.cmd_order_btnChangeAddress:
                    // Marks the card the same way as the name edit; the address screen gets only
                    // the chat flag and the message, not the current address.
                    ReplaceMessageManager.getInstance().setRemovingMessage(message);
                    Intent addressIntent = new Intent(mContext, MyAddressActivity.class);
                    addressIntent.putExtra(MyAddressActivity.PARAM_EDIT_FROM_CHATTING, true);
                    addressIntent.putExtra(MyAddressActivity.PARAM_MESSAGE_CONTENT, payMessage);
                    mContext.startActivity(addressIntent);
                    break;
                case R.id.weixin_pay_ll:
                    // The card is marked only after validation passes, so a failed check leaves
                    // any earlier mark unchanged.
                    if (validateOrder()) {
                        ReplaceMessageManager.getInstance().setRemovingMessage(message);
                        PayPresenter payPresenter = new PayPresenter(mContext);
                        PayParam param = new PayParam();
                        param.setPayId(belneviaOrder.getOrderId());

                        // The voucher record id is sent whenever a voucher object exists, read
                        // directly from its field.
                        if (null != belneviaOrder.getVoucher()) {
                            param.setVoucherRecordId(belneviaOrder.getVoucher().voucherRecordId);
                        }

                        payPresenter.requestWexinPay(param);
                    }
                    break;
                case R.id.item_chat_order_aliPayBtn:
                    // Same steps as the WeChat branch, ending in requestAliPay.
                    if (validateOrder()) {
                        ReplaceMessageManager.getInstance().setRemovingMessage(message);
                        PayPresenter payPresenter = new PayPresenter(mContext);
                        PayParam param = new PayParam();
                        param.setPayId(belneviaOrder.getOrderId());
                        if (null != belneviaOrder.getVoucher()) {
                            param.setVoucherRecordId(belneviaOrder.getVoucher().voucherRecordId);
                        }
                        payPresenter.requestAliPay(param);
                    }
                    break;
            }
        }

        /**
         * The name is checked before the address, so only the first missing field is reported,
         * with a toast asking the user to fill it in first. Returns true only when both are
         * non-blank.
         */
        boolean validateOrder() {
            boolean result = false;

            if (StringUtils.isBlank(belneviaOrder.getUserName())) {
                ToastOfJH.showToast(mContext, "请先填写姓名");
            } else if (StringUtils.isBlank(belneviaOrder.getAddress())) {
                ToastOfJH.showToast(mContext, "请先填写地址");
            } else {
                result = true;
            }

            return result;
        }
    }
}
