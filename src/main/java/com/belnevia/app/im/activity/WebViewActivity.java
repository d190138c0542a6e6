/*
 * Hosts a page in the app's web view, loading the URL passed under HTML_URL and showing the page's
 * title in the toolbar. The activity registers with EventBus on creation and unregisters in
 * onDestroy. Between those calls its onEvent methods react to posted events by closing the page,
 * opening payment, chat or rating screens, or telling order lists to refresh. With the
 * FROM_SERVICE_H5 extra it also shows a booking button that forwards the service extras to
 * OrderBookingActivity.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.CommandParam;
import com.belnevia.app.im.entity.event.AppraiseEvent;
import com.belnevia.app.im.entity.event.BuyVipEvent;
import com.belnevia.app.im.entity.event.JSBuyVipEvent;
import com.belnevia.app.im.entity.event.JSCancelOrderEvent;
import com.belnevia.app.im.entity.event.JSEvent;
import com.belnevia.app.im.entity.event.JSPayOrderEvent;
import com.belnevia.app.im.entity.event.PayCompleteEvent;
import com.belnevia.app.im.entity.event.RefreshOrderListEvent;
import com.belnevia.app.im.presenter.AppraisePresenter;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.belnevia.app.im.view.BaseJsObject;
import com.belnevia.app.im.view.JunHuaWebView;

import de.greenrobot.event.EventBus;

public class WebViewActivity extends BaseActivity implements JunHuaWebView.WebViewCallBack, View.OnClickListener {
    public static final String HTML_URL = "HTML_URL";
    @Bind(R.id.webview)
    JunHuaWebView junHuaWebView;
    @Bind(R.id.right_menu_iv)
    ImageView mOptionMenuIv;

    @Bind(R.id.webview_btn)
    TextView mWebviewBtn;

    private String mHtmlUrl;


    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        EventBus.getDefault().register(this);
        // Placeholder until onTitleChange replaces it with the page's own title.
        setToolBarTitle("正在加载中..");
        ButterKnife.bind(this);
        mHtmlUrl = getIntent().getStringExtra(HTML_URL);
        junHuaWebView.setWebViewCallBack(this);
        // The bridge object is added before loadUrl so that it is already in place when the first
        // page loads.
        BaseJsObject jsObject = new BaseJsObject(mActivity, junHuaWebView);
        junHuaWebView.addJavaScript(jsObject);
        junHuaWebView.loadUrl(mHtmlUrl);
        mWebviewBtn.setOnClickListener(this);
        // Only this path makes the booking button visible; the click listener is set either way.
        if (getIntent().getBooleanExtra("FROM_SERVICE_H5", false)){
            mWebviewBtn.setVisibility(View.VISIBLE);
            mWebviewBtn.setText("立即预约");
        }
    }


    @Override
    public void onTitleChange(String title) {
        setToolBarTitle(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.webview_btn:{
                // 跳转到预约页面
                Intent intent = new Intent(this, OrderBookingActivity.class);
                // The three service extras are copied unchanged from the intent that opened this
                // page, so each is null here if that intent lacked it.
                intent.putExtra("nodeType", getIntent().getStringExtra("nodeType"));
                intent.putExtra("serviceName", getIntent().getStringExtra("serviceName"));
                intent.putExtra("providerServiceId", getIntent().getStringExtra("providerServiceId"));
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击了手机的返回键，并且webview可以返回时
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first and closes the activity only when there is
            // no history left; false is returned for every key.
            if (junHuaWebView.canGoBack()) {
                junHuaWebView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    public void onEvent(PayCompleteEvent event) {
        // Success shows a toast and closes the page; cancel and any other result code both show
        // the event's result message in a dialog and keep the page open.
        if (event.getResultCode() == PayCompleteEvent.SUCCESS) {
            ToastOfJH.showToast(mActivity, "订单支付成功!");
            finish();
        } else if (event.getResultCode() == PayCompleteEvent.CANCEL) {
            DialogUtil.showDialog(mActivity, event.getResultMsg());
        } else {
            DialogUtil.showDialog(mActivity, event.getResultMsg());
        }
    }

    public void onEvent(JSEvent jsEvent) {
        finish();
    }

    public void onEvent(JSBuyVipEvent jsBuyVipEvent) {
        finish();
        startActivity(new Intent(this, ChattingActivity.class));
        // Sticky, so that the chat opening now receives it too; the chat that handles it removes it.
        CommandParam commandParam = new CommandParam();
        commandParam.keyword = "VIP";
        EventBus.getDefault().postSticky(new BuyVipEvent(commandParam));
    }

    public void onEvent(JSPayOrderEvent jsPayOrderEvent) {
        Log.e("web JSPAY Order", "web JSPAY Order");
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("orderId", jsPayOrderEvent.getOrderId());
        startActivity(intent);
    }

    public void onEvent(JSCancelOrderEvent jsCancelOrderEvent) {
        // Closes the page and posts RefreshOrderListEvent so that subscribed order lists reload.
        finish();
        EventBus.getDefault().post(new RefreshOrderListEvent());
    }

    public void onEvent(AppraiseEvent appraiseEvent) {
        // A new presenter is made for each event and shows the rating dialog for the event's order
        // id.
        AppraisePresenter appraisePresenter = new AppraisePresenter(mActivity);
        appraisePresenter.showAppraiseDialog(appraiseEvent.getOrderid());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in createActivityView so the destroyed activity no longer
        // receives events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
