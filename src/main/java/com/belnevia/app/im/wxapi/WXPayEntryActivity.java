/*
 * Receives WeChat SDK callbacks. An IWXAPI built with the app id feeds each incoming intent to
 * this handler. For payment responses, onResp turns the result code into a PayCompleteEvent on
 * EventBus, and a successful payment also calls removeMessage on ReplaceMessageManager. The screen
 * then finishes after every response.
 */
package com.belnevia.app.im.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.belnevia.app.im.activity.BaseActivity;
import com.belnevia.app.im.config.AppConfig;
import com.belnevia.app.im.entity.event.PayCompleteEvent;
import com.belnevia.app.im.openim.ReplaceMessageManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final int SUCCESS = 0;
	private static final int CANCEL = -2;
	private static final int FAIL = -1;
	private IWXAPI api;

	@Override
	public void createActivityView(Bundle savedInstanceState) {

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before the SDK parses it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// 5: 微信支付结果
		if (baseResp.getType() == 5) {
			// An errCode other than 0, -1 or -2 leaves code 0 and an empty message in the posted
			// event.
			int code = 0;
			String message = "";
			switch (baseResp.errCode) {
			case SUCCESS:
				message = "支付成功";
				code = PayCompleteEvent.SUCCESS;
				ReplaceMessageManager.getInstance().removeMessage();
				break;
			case FAIL:
				code = PayCompleteEvent.FAIL;
				message = "支付失败!";
				break;
			case CANCEL:
				code = PayCompleteEvent.CANCEL;
				message = "支付取消!";
				break;

			}
			EventBus.getDefault().post(new PayCompleteEvent(code,message));
		}
		// This runs for every response, so the screen also closes when the type is not 5.
		finish();
	}
}
