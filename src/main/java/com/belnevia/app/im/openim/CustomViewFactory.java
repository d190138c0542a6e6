/*
 * Turns an IM message into a view by reading its content as JSON, mapping the command id to a
 * Command, and choosing the matching ICustomView implementation, which then builds the actual
 * View. Content that does not parse into a CustomType is shown as a chat tip.
 */
package com.belnevia.app.im.openim;

import android.content.Context;
import android.view.View;

import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.entity.Command;
import com.belnevia.app.im.entity.CustomType;
import com.belnevia.app.im.openim.custom.AdsView;
import com.belnevia.app.im.openim.custom.BookingSuccessView;
import com.belnevia.app.im.openim.custom.BuyVipStep01View;
import com.belnevia.app.im.openim.custom.BuyVipStep02View;
import com.belnevia.app.im.openim.custom.ChattingTipsView;
import com.belnevia.app.im.openim.custom.ClickTextView;
import com.belnevia.app.im.openim.custom.ExpressView;
import com.belnevia.app.im.openim.custom.ICustomView;
import com.belnevia.app.im.openim.custom.NormalTextView;
import com.belnevia.app.im.openim.custom.OrderView;
import com.belnevia.app.im.openim.custom.PaySuccessView;
import com.belnevia.app.im.openim.custom.VipPaySuccessView;
import com.belnevia.app.im.openim.custom.VoucherView;
import com.belnevia.app.im.util.AppLog;
import com.belnevia.app.im.util.JsonUtil;

/**
 * 自定义消息(来自服务器的消息)View工厂
 *
 */
public class CustomViewFactory {

    /**
     * Called for each headless custom message by the operation customization, with the hosting
     * activity as context.
     */
    public static View createView(Context context, YWMessage ywMessage) {
        ICustomView iCustomView = null;
        // 消息内容解析
        String msgContent = ywMessage.getMessageBody().getContent();
        AppLog.e("createView---->%s", msgContent);
        // 取出该内容的类型
        CustomType customType = JsonUtil.parseJsonObj(msgContent, CustomType.class);
        // 如果类型为空，则表示为普通文本消息
        if (customType == null) {
            iCustomView = new ChattingTipsView(context);
        } else {

            // The command id string selects the branch below; related commands share a view, for
            // example PAY_SUCCESS and SERVICE_ORDER_CANCEL both render as PaySuccessView.
            Command command = Command.fromString(customType.getCommandId());
            switch (command) {
                // 功能：服务支付成功的界面
                case PAY_SUCCESS:
                case SERVICE_ORDER_CANCEL:
                    iCustomView = new PaySuccessView(context, msgContent);
                    break;

                // 功能：1）VIP服务的支付成功界面
                case VIP_PAY_SUCCESS:
                    iCustomView = new VipPaySuccessView(context, msgContent);
                    break;
                // 2) 预约成功界面
                case BOOKING_SUCCESS:
                    iCustomView = new BookingSuccessView(context, msgContent);
                    break;

                // 功能：广告服务
                case ADS:
                    iCustomView = new AdsView(context, msgContent);
                    break;

                // 功能：购买VIP支付第一阶段
                case BUY_VIP_STEP1:
                    iCustomView = new BuyVipStep01View(context, msgContent);
                    break;

                // 功能：购买VIP支付第二阶段
                case BUY_VIP_STEP2:
                    // This step and the order messages also receive the YWMessage itself, not just
                    // its content string.
                    iCustomView = new BuyVipStep02View(context, msgContent, ywMessage);
                    break;

                // 功能：发送电子卷
                case SEND_VOUCHER:
                    iCustomView = new VoucherView(context, msgContent);
                    break;

                // 千牛支付及订单类消息
                case QIAN_NIU_PAY_NEED_ORDER:
                // Four order and payment commands render through the same OrderView.
                case SERVICE_PRICE:
                case FIRST_BOOKING_ORDER_SUCCESS:
                case LAST_BOOKING_ORDER_SUCCESS:
                    iCustomView = new OrderView(context, msgContent, ywMessage);
                    break;

                // 普通文本消息
                case EXPRESS_LEFT_SERVICE:
                    iCustomView = new NormalTextView(context, msgContent);
                    break;
                // EXPRESSSIGNED uses a clickable text view, while EXPRESS_NOTIFICATION and
                // EXPRESS_ON_THEWAY share ExpressView.
                case EXPRESSSIGNED:
                    iCustomView = new ClickTextView(context, msgContent);
                    break;
                case EXPRESS_NOTIFICATION:
                case EXPRESS_ON_THEWAY:
                    iCustomView = new ExpressView(context, msgContent);
                    break;
                default:
                    break;
            }
        }
        // The chosen view object builds the View returned to the chat page, so each view class
        // decides its own layout and content.
        return iCustomView.createView();
    }

}
