/*
 * Controls IM notifications: static init configures the kit's notification switch, app name, icon
 * and tap intent, while the instance callbacks decide quiet mode, vibration, sound and the tip
 * text. Messages from the system account "云帆助手" also have their embedded "customize" JSON reposted
 * as a local custom message, with express-related commands saved through MessageDao first. The
 * three flags are static, so a setter called on any instance changes what every instance returns.
 */
package com.belnevia.app.im.openim;

import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.belnevia.app.im.BelneViaApplication;
import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.entity.Command;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.CustomType;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.util.AndroidTools;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.UIThread;

public class NotificationInitSampleHelper extends IMNotification {

	public NotificationInitSampleHelper(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 初始化YWIMKit的通知栏相关配置
	 */
	public static void init() {

		// If OpenImApi yields no kit, nothing is configured; tapping a notification opens
		// ChattingActivity.
		YWIMKit imKit = OpenImApi.getYWIMKitInstance();

		if (imKit != null) {
			//打开全局通知开关
			imKit.setEnableNotification(true);
			//设置通知音、震动、Toast显示等需要的appName
			imKit.setAppName("云帆助手");
			//设置应用小图标
			imKit.setResId(R.drawable.ic_launcher);
			//设置通知栏点击跳转Intent
			Intent intent = new Intent(BelneViaApplication.getInstance().getApplicationContext()
					, ChattingActivity.class);
			imKit.setNotificationIntent(intent);
		}
	}

	private static boolean mNeedQuiet=false;
	private static boolean mNeedVibrator=true;
	private static boolean mNeedSound=true;

	/**
	 * Any value set here is replaced on the next needQuiet call, which recomputes it from the
	 * foreground state.
	 */
	public void setNeedQuiet(boolean isQuiet){
		mNeedQuiet=isQuiet;
	}

	public void setNeedVibrator(boolean needVibrator){
		this.mNeedVibrator = needVibrator;
	}

	public void setNeedSound(boolean needSound){
		this.mNeedSound = needSound;
	}

	@Override
	public boolean needQuiet(YWConversation conversation, YWMessage message) {
		//获取应用当前的运行状态,true为前台运行状态
		if(AndroidTools.isRunningForeground(BelneViaApplication.getInstance())){
			mNeedQuiet=true;
		}else {
			mNeedQuiet=false;
		}

		// 来自系统账号的消息：解析其中的自定义内容并转为本地自定义消息
		if(message.getAuthorUserName().equals("云帆助手")) {
			// The repost runs later on the UI thread, so the quiet value returned below does not
			// wait for it.
			UIThread.getInstance().post(new Runnable() {
				@Override
				public void run() {
					YWMessageBody messageBody = new YWMessageBody();

					// Without a "customize" field nothing is stored or sent.
					String customContent = JsonUtil.getJson2String(message.getContent(),"customize");
					if (customContent != null) {
						messageBody.setContent(customContent);

						CustomType customType = JsonUtil.parseJsonObj(customContent, CustomType.class);
						Command command = Command.fromString(customType.getCommandId());
						switch (command) {
							// 功能：物流：快递到家的自定义消息
							case EXPRESS_NOTIFICATION:
							{
								CommandMessage<BelneviaMessage> commandMessage =
										CommandMessage.fromJson(customContent, BelneviaMessage.class);
								// isFromHome 为 no 时存入本地消息
								if (commandMessage.getIsFromHome().equals("no")) {
									BelneviaMessage belneviaMessage =
											commandMessage.getResult();
									belneviaMessage.setType("4");
									MessageDao.getInstance().add(belneviaMessage);
								}
								break;
							}
							//功能：签收
							case EXPRESSSIGNED:
							{
								CommandMessage<BelneviaMessage> expressignedMsg =
										CommandMessage.fromJson(customContent, BelneviaMessage.class);
								BelneviaMessage belneviaMessage =
										expressignedMsg.getResult();
								MessageDao.getInstance().add(belneviaMessage);
								break;
							}
							default:
								break;
						}



						// Every parsed command, including ones not matched above, is wrapped as a
						// custom message with the customize content as its body and sent through
						// ConversationHelper.
						YWMessage customMessage = YWMessageChannel.createCustomMessage(messageBody);
						ConversationHelper.getInstatnce().sendCustomMessage(customMessage);

					}
				}
			});
		}
		return  mNeedQuiet;
	}

	@Override
	public boolean needVibrator(YWConversation conversation, YWMessage message) {
		return mNeedVibrator;
	}

	@Override
	public boolean needSound(YWConversation conversation, YWMessage message) {
		return mNeedSound;
	}

	@Override
	public String getNotificationTips(YWConversation conversation, YWMessage message, int totalUnReadCount) {
		// ret ：显示系统通知的内容
		String ret = null;
		//获取消息的内容
		if (message != null) {
			String content = message.getMessageBody().getContent();
			if (!StringUtils.isBlank(content)) {
				BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();
				if(belneviaUser != null) {
					String userName = belneviaUser.openimID;
				}
				// Null for a null message or blank content; otherwise the message summary when the
				// author is the system account, and an empty string for any other author.
				ret = "云帆助手".equals(message.getAuthorUserName()) ? message.getMessageBody().getSummary() : "";
			}
		}
		return ret;
	}
}
