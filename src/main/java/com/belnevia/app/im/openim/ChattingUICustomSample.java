/*
 * Supplies the chat page's look to the IM kit: bubble backgrounds for image and text messages on
 * each side, rounded chat images, a chat background, and a custom title bar whose left icon closes
 * the page and whose right icon opens MineActivity. Clicks on the image preview's title button are
 * answered with a short toast.
 */
package com.belnevia.app.im.openim;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.MineActivity;

/**
 * IMKit sdk chatting 聊天界面UI定制点示例<br>
 */
public class ChattingUICustomSample extends IMChattingPageUI {

	private AlertDialog mAlertDialog;
	public ChattingUICustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public int getLeftImageMsgBackgroundResId() {
		return R.drawable.aliwx_comment_l_white;
	}

	@Override
	public int getLeftTextMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getRightImageMsgBackgroundResId() {
		return R.drawable.aliwx_comment_r_orange;
	}

	@Override
	public int getRightTextMsgBackgroundResId() {
		return R.drawable.aliwx_comment_r_orange;
	}
	
	@Override
	public boolean needRoundChattingImage() {
		return true;
	}

	/**
	 * Radius in dp for image corners, applied because needRoundChattingImage returns true.
	 */
	@Override
	public float getRoundRadiusDps() {
		return 12.6f;
	}
	
	@Override
	public int getChattingBackgroundResId() {
		return R.drawable.aliwx_chatting_bg;
	}
	
	@Override
	public boolean needHideTitleView(Fragment fragment, YWConversation mConversation) {
		return false;
	}

	@Override
	public View getCustomTitleView(final Fragment fragment, final Context context, LayoutInflater inflater,
								   YWConversation mConversation) {
		// Inflated with no parent, so the inflater applies no layout params from the toolbar
		// layout's root view.
		View view = inflater.inflate(R.layout.item_chating_toolbar, null);
		ImageView leftIv = (ImageView) view.findViewById(R.id.title_left_iv);
		ImageView rightIv = (ImageView) view.findViewById(R.id.title_right_iv);
		leftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.getActivity().finish();
			}
		});
		rightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the context passed in by the kit, not the fragment's activity, to start
				// MineActivity.
				context.startActivity(new Intent(context, MineActivity.class));
			}
		});
		return view;
	}
	
	@Override
	public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage imageMsg) {
		Toast.makeText(fragment.getActivity(), "你点击了该按钮~", Toast.LENGTH_SHORT).show();
		return true;
	}
}
