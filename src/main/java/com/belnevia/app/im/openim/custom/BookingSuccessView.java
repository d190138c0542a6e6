/*
 * Shows an appointment confirmation card in the chat, filled from a JSON message with the due
 * time, reminder text and provider phone. The card has no click handling.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.AppointmentMsg;
import com.belnevia.app.im.util.JsonUtil;

public class BookingSuccessView implements ICustomView {

    private Context mContext;
    private String msgContent;

    private AppointmentMsg appointmentMsg;

    public BookingSuccessView(Context context, String msgContent) {
        this.mContext = context;
        this.msgContent = msgContent;
        // Parsing happens once here; createView only reads the parsed fields.
        this.appointmentMsg = JsonUtil.parseJsonObj(msgContent, AppointmentMsg.class);
    }

    @Override
    public View createView() {
        View layout = View.inflate(mContext, R.layout.item_chatting_qianniu_booking, null);
        TextView preTimeTv = (TextView) layout.findViewById(R.id.pre_order_time);
        TextView preContentTv = (TextView) layout.findViewById(R.id.pre_order_content);
        TextView prePhoneTv = (TextView) layout.findViewById(R.id.pre_order_phone);

        // The values are set as the strings the parsed object returns, with no formatting.
        preTimeTv.setText(appointmentMsg.getDueTime());
        preContentTv.setText(appointmentMsg.getRemindContent());
        prePhoneTv.setText(appointmentMsg.getProviderPhone());

        return layout;
    }
}
