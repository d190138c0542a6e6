/*
 * Shows a chat text message followed by a blue "tap me to review>>" link; tapping the text opens
 * MyPkgListActivity.
 */
package com.belnevia.app.im.openim.custom;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.MyPkgListActivity;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.util.viewuitil.ViewUtils;

public class ClickTextView implements ICustomView{

	private Context mContext;
	private String msgContent;
	
	private CommandMessage<BelneviaMessage> message;
	
	public ClickTextView(Context context, String msgContent){
		this.mContext = context;
		this.msgContent = msgContent;
		// Parsed once here as a command message whose result holds the text to show.
		this.message = CommandMessage.fromJson(msgContent, BelneviaMessage.class);
	}

	@Override
	public View createView() {
		View layout = View.inflate(this.mContext, R.layout.custom_tribe_msg_layout, null);
		TextView textView = (TextView) layout.findViewById(R.id.custom_tribe_msg_text);
		String content = message.getResult().getContent();
		String endPriex = ViewUtils.getColorHtmlMsg("点我去评价>>","blue");
		// The content and the suffix are joined and parsed as HTML together, so any markup in the
		// content is rendered as well; the suffix colour comes from ViewUtils.getColorHtmlMsg.
		textView.setText(Html.fromHtml(content + endPriex));
		// The listener covers the whole text view, not just the suffix, and starts the activity
		// with no extras.
		textView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyPkgListActivity.class);
				mContext.startActivity(intent);
			}
		});
		return layout;
	}

}
