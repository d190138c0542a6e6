/*
 * Exposes native features to JavaScript running in a JunHuaWebView. These are toasts, alert and
 * confirm dialogs, the login token, phone calls, opening another web screen, and EventBus events
 * for payment, appraisal, VIP purchase, order cancellation and closing the web screen. The
 * confirm-dialog buttons send a page-supplied snippet back into the same web view through loadUrl
 * with a javascript: prefix. Some calls are first posted through a Handler or UIThread, while the
 * rest run directly on the thread that invoked the bridge method.
 */
package com.belnevia.app.im.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.event.AppraiseEvent;
import com.belnevia.app.im.entity.event.JSBuyVipEvent;
import com.belnevia.app.im.entity.event.JSCancelOrderEvent;
import com.belnevia.app.im.entity.event.JSEvent;
import com.belnevia.app.im.entity.event.JSPayOrderEvent;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.PhoneUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.belnevia.app.im.util.viewuitil.UIThread;

import de.greenrobot.event.EventBus;

public class BaseJsObject {

	private Context mContext;

	private Handler mHandler;

	private JunHuaWebView junHuaWebView;

	private JSCallBarListener jsCallBarListener;

	public BaseJsObject(Context context,JunHuaWebView junHuaWebView) {
		super();
		this.mContext = context;
		// A no-argument Handler binds to the looper of the thread that builds this object, so the
		// dialog button callbacks below run on that thread.
		mHandler = new Handler();
		this.junHuaWebView = junHuaWebView;
	}


	/**
	 * 标题栏右侧按钮回调
	 */
	public interface JSCallBarListener {

		void onRightBarItem(String iconUrl, String action) ;
	}

	/**
	 * Toast
	 */
	@JavascriptInterface
	public void toast(String message){
		ToastOfJH.showToast(mContext,message);
	}

	/**
	 * Alert
	 */
	@JavascriptInterface
	public void alert(final String message){
		DialogUtil.showDialog(mContext,message);
	}

	@JavascriptInterface
	public void alertOption(String message,  String posJs){

		// In the short form the title is 消息 and the buttons are 确定 and 取消. Because ishow is false,
		// null is passed instead of the negative label, and no cancel script is set.
		setDialog(message, "消息", "确定", "取消",  posJs, "", false);
	}


	/**
	 * Alert.Option
	 */
	@JavascriptInterface
	public void alertOption(final String message, String title, String posString, String posJs, boolean ishow){

		setDialog(message, title, posString, "取消",  posJs, "", ishow);
	}


	/**
	 * Alert.Option
	 */
	@JavascriptInterface
	public void alertOption(final String message, final String title, String posString, String negativeString, String posJs, String cancelJs){

		// This is the only overload that always passes the negative label through and lets the
		// page supply its own cancel script.
		setDialog(message, title, posString, negativeString,  posJs, cancelJs, true);

	}

	/**
	 * posJs and cancelJs must be non-null because equals is called on them. An empty string runs
	 * no script, and the button only dismisses the dialog.
	 */
	private void setDialog(final String message, final String title, final String posString, final String negativeString,final String posJs, final String cancelJs, boolean ishow) {
		DialogUtil.showDialog(mContext, title, message, posString, ishow ? negativeString : null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The javascript: prefix makes loadUrl evaluate the snippet in the current
						// page, so a posJs of "done()" calls done() there.
						if(!posJs.equals("")){
							junHuaWebView.loadUrl("javascript:"+posJs);
						}
						dialog.dismiss();
					}
				});
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(!cancelJs.equals("")){
							junHuaWebView.loadUrl("javascript:"+cancelJs);
						}
						dialog.dismiss();
					}
				});
			}
		});
	}

	/*************************************** 登录相关开始 *******************************************/
	/**
	 * 获取客户端Token
	 */
	@JavascriptInterface
	public String getClientToken() {
		// Returns the stored login token straight to the calling page script.
		return AppSetting.getInstance().getLoginToken();
	}


	@JavascriptInterface
	public void login() {

	}

	/*************************************** 登录相关结束 *******************************************/
	@JavascriptInterface
	public void payOrder(String orderId){
		Log.e("BaseJS JSPAY Order","BaseJS JSPAY Order");
		// The event is posted on the calling bridge thread, not through UIThread as in callPhone.
		// Subscribers therefore receive it according to their own EventBus threading mode.
		EventBus.getDefault().post(new JSPayOrderEvent(orderId));
	}

	@JavascriptInterface
	public void pay(String orderSn) {
	}



	/**
	 * 调用电话
	 */
	@JavascriptInterface
	public void callPhone(final String phone) {
		// The dial request is posted through UIThread instead of running on the JavaScript bridge
		// thread.
		UIThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				PhoneUtils.callPhone(mContext, phone);
			}
		});
	}

	/**
	 * 打开H5界面
	 */
	@JavascriptInterface
	public void openHtml5Activity(String openUrl) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		// The target URL travels to WebViewActivity in the HTML_URL extra.
		intent.putExtra(WebViewActivity.HTML_URL, openUrl);
		mContext.startActivity(intent);
	}

	/**
	 * 关闭当前Activity
	 */
	@JavascriptInterface
	public void closeWebViewActivity() {
		UIThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// JSEvent carries no data, so every subscriber to that type gets the same signal.
				EventBus.getDefault().post(new JSEvent());
			}
		});

	}


	@JavascriptInterface
	public void appraise(String orderid) {

		// The order id from the page is the only payload of the appraisal event.
		EventBus.getDefault().post(new AppraiseEvent(orderid));
	}


	/**
	 * 购买VIP
	 */
	@JavascriptInterface
	public void buyVip() {
		UIThread.getInstance().post(new Runnable() {

			@Override
			public void run() {
				EventBus.getDefault().post(new JSBuyVipEvent());

			}
			;
		});
	}

	@JavascriptInterface
	public void cancelOrder(){
		// Unlike payOrder and appraise, this event carries no order id.
		EventBus.getDefault().post(new JSCancelOrderEvent());
	}
}
