/*
 * Renders an order-cancellation chat message. The constructor parses the JSON payload into an
 * OrderCancel, and createView inflates the cancellation layout and copies the order number,
 * scheduled time and order description into it.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.OrderCancel;

public class OrderCancelView implements ICustomView {
	private CommandMessage<OrderCancel> orderCancelCommandMessage;
	private Context mContext;
	private String msgContent;

	public OrderCancelView(Context context, String msgContent) {
		this.mContext = context;
		this.msgContent = msgContent;
		orderCancelCommandMessage=CommandMessage.fromJson(msgContent,OrderCancel.class);
	}

	@Override
	public View createView() {

		View layout = View.inflate(mContext,
				R.layout.item_chatting_order_cancel, null);
		TextView preTimeTv = (TextView) layout.findViewById(R.id.pre_order_time);
		TextView preContentTv = (TextView) layout.findViewById(R.id.pre_order_content);
		TextView orderIdTv = (TextView) layout.findViewById(R.id.cmd_order_txtOrderNO);
		// The bubble is display only: it has no click handlers or command checks and is filled
		// straight from the parsed payload.
		orderIdTv.setText(orderCancelCommandMessage.getResult().getOrderNumber());
        preTimeTv.setText(orderCancelCommandMessage.getResult().getScheduleTime());
        preContentTv.setText(orderCancelCommandMessage.getResult().getOrderDesc());
		return layout;
	}
}
