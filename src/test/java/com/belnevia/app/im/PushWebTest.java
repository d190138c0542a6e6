/*
 * Robolectric tests that drive the app's push receiver, update download, web-page screen and
 * JavaScript bridge, checking what each one hands on: notifications and their tap intents,
 * DownloadManager requests and the install intent, started activities and services, dialogs,
 * toasts and javascript: URLs loaded back into the WebView. Each test signs in or out through the
 * harness and feeds input the way the platform would, through broadcasts, service starts, key
 * events, EventBus posts or direct bridge calls. It then idles the main looper so that queued
 * handlers have run before it asserts. Expected values such as the page title and a detail link
 * are read from HTML fetched from the harness's server, so the tests follow the page's own
 * content. The private helpers open screens, find the dialog that belongs to one activity, press
 * its buttons and pull a regex group out of fetched text.
 */
package com.belnevia.app.im;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.activity.OrderBookingActivity;
import com.belnevia.app.im.activity.PayActivity;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.event.PayCompleteEvent;
import com.belnevia.app.im.network.DownloadService;
import com.belnevia.app.im.presenter.UpdatePresenter;
import com.belnevia.app.im.view.AppraiseDialog;
import com.belnevia.app.im.view.BaseJsObject;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushWebTest extends AppHarness {

    @Test
    public void pushedAdNotifiesAndOpensChatWithCard() {
        // Starts from a signed-out IM session so that the login on the next line is the one in
        // effect for the chat opened later.
        ChatTest.imLogout();
        login("13900150001", "c1");
        Application app = RuntimeEnvironment.getApplication();
        // This push carries a commandId other than ADS, and the assertion below expects it to post
        // no notification at all.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("title", "包裹").putExtra("content", "到站")
                .putExtra("custom_content", "{\"commandId\":\"EXPRESS_NOTIFICATION\"}"));
        // Broadcasts are dispatched through the main looper, so idling it runs the receiver before
        // the notification list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("only an ad has a screen to open", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        // imgUrl is left empty and actionUrl points at the harness server; the whole JSON string
        // must come back unchanged as the tap intent's XG_MESSAGE extra.
        String ad = "{\"commandId\":\"ADS\",\"title\":\"会员日\",\"content\":\"保洁八五折\",\"imgUrl\":\"\",\"actionUrl\":\""
                + server.baseUrl() + "/h5/message.html?n=0\"}";
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("title", "会员日福利")
                .putExtra("content", "开通会员享八五折").putExtra("custom_content", ad));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("会员日福利", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("开通会员享八五折", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // A PendingIntent for activities may hold several intents that form a back stack; the last
        // one is the screen the tap actually shows.
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        Intent open = tap[tap.length - 1];
        assertEquals(ChattingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ad, open.getStringExtra(ChattingActivity.XG_MESSAGE));
        ChattingActivity chat = ChatTest.openChat(open);
        // The ad card is forwarded into the conversation asynchronously, so the test polls with
        // waitFor rather than asserting right away.
        waitFor("forwarded ad card", () -> ChatTest.has(chat, "会员日") && ChatTest.has(chat, "保洁八五折"));

        // Registration and click feedback have no screen of their own, so their only visible
        // results are a TPushReceiver log line and a toast.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("type", XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra("token", "xg-token-1"));
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("type", XGPushBaseReceiver.TYPE_CLICKED)
                .putExtra("actionType", 0L).putExtra("title", "会员日福利"));
        shadowOf(Looper.getMainLooper()).idle();
        boolean registered = false;
        // With |=, one log entry ending in the success text is enough, whatever other entries the
        // tag holds.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TPushReceiver")) registered |= item.msg.endsWith("注册成功");
        assertTrue(registered);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广播接收到通知被点击:"));
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void downloadsUpdateWithDownloadManager() {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.baseUrl() + "/download/belnevia.apk";
        // Flags 0 and startId 1; one start with the download URL must enqueue exactly one request.
        Robolectric.buildService(DownloadService.class, new Intent().putExtra(DownloadService.downloadUrl, url))
                .create().startCommand(0, 1);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(0));
        assertEquals(url, request.getUri().toString());
        assertEquals("大白管家", request.getTitle().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        // The destination ends under STORE_ROOT only because LegacyStorageRequest lets a
        // public-directory destination be set.
        assertTrue(request.getDestination().getPath().endsWith("/" + AppSetting.STORE_ROOT + "/dabaiguanjia.apk"));
        assertFalse(request.getAllowedOverRoaming());

        // EXTRA_DOWNLOAD_ID 0 refers to the same request that was read back with getRequest(0). A
        // FAILED status must start nothing, and a SUCCESSFUL one must start the installer for that
        // file.
        request.setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is given the same Uri that the request was told to download to.
        assertEquals(request.getDestination(), install.getData());

        // UpdatePresenter only starts UpdateService. The started intent is replayed into a built
        // service so that its enqueue can be counted, and the second request must keep the ?v=10
        // query.
        new UpdatePresenter(app).download(url + "?v=10");
        Intent update = shadowOf(app).getNextStartedService();
        Robolectric.buildService(com.belnevia.app.im.network.UpdateService.class, update).create().startCommand(0, 1);
        assertEquals(2, dm.getRequestCount());
        assertEquals(url + "?v=10", shadowOf(dm.getRequest(1)).getUri().toString());
    }

    @Test
    public void webPageTitleBackBookNowAndPayResult() throws Exception {
        login("13900150003", "c2");
        String url = server.baseUrl() + "/h5/service.html?id=2013";
        // The service-item extras make the page show the book-now button, and that button later
        // passes providerServiceId and serviceName on to booking.
        WebViewActivity web = open(new Intent().putExtra(WebViewActivity.HTML_URL, url).putExtra("FROM_SERVICE_H5", true)
                .putExtra("nodeType", "SERVICE_ITEM").putExtra("serviceName", "开荒保洁").putExtra("providerServiceId", "2013"));
        WebView view = (WebView) web.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(view);
        assertEquals(url, page.getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the title callback is fed by hand with the
        // page's own <title> text; the action bar must then show that title.
        page.getWebChromeClient().onReceivedTitle(view, title(url));
        assertEquals("开荒保洁", web.getSupportActionBar().getTitle().toString());

        // Two history entries make the WebView able to go back, so the back key must navigate once
        // instead of closing the screen.
        page.pushEntryToHistory(url);
        page.pushEntryToHistory(server.baseUrl() + "/h5/message.html?n=1");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());

        TextView bookNow = (TextView) web.findViewById(R.id.webview_btn);
        assertEquals("立即预约", bookNow.getText().toString());
        bookNow.performClick();
        Intent booking = shadowOf(web).getNextStartedActivity();
        assertEquals(OrderBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("2013", booking.getStringExtra("providerServiceId"));
        assertEquals("开荒保洁", booking.getStringExtra("serviceName"));
        // Booking replaces the page, so the web screen finishes after starting
        // OrderBookingActivity.
        assertTrue(web.isFinishing());

        WebViewActivity order = open(url);
        // EventBus reaches every screen still subscribed, so the dialog is looked up for this
        // activity only. CANCEL shows its message and keeps the screen open, while SUCCESS toasts
        // and finishes it.
        EventBus.getDefault().post(new PayCompleteEvent(PayCompleteEvent.CANCEL, "支付取消!"));
        AlertDialog cancelled = (AlertDialog) dialogOf(order);
        assertEquals("支付取消!", ((TextView) cancelled.findViewById(android.R.id.message)).getText().toString());
        assertFalse(order.isFinishing());
        EventBus.getDefault().post(new PayCompleteEvent(PayCompleteEvent.SUCCESS, "支付成功"));
        assertEquals("订单支付成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());

        WebViewActivity first = open(url);
        // A fresh screen has no pushed history, so back closes it instead of navigating.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("back without history closes", first.isFinishing());
    }

    @Test
    public void javascriptBridgeReachesScreensAndEvents() throws Exception {
        BelneviaUser user = login("13900150004", "c2");
        String url = server.baseUrl() + "/h5/index.html?&login=" + user.token + "&communityId=c2#!/personCenter";
        WebViewActivity web = open(url);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Returns the object added under the name belnevia; the cast gives access to the bridge
        // methods that pages call.
        BaseJsObject js = (BaseJsObject) shadowOf(view).getJavascriptInterface("belnevia");
        assertNotNull("bridge registered as window.belnevia", js);

        js.toast("已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(user.token, js.getClientToken());
        js.alert("请先登录");
        assertEquals("请先登录", ((TextView) dialogOf(web).findViewById(android.R.id.message)).getText().toString());
        // Each alertOption overload builds a dialog whose buttons load the given script as a
        // javascript: URL; click idles so the loadUrl has happened before it is checked.
        js.alertOption("确定退出？", "onExit()");
        click(web, DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:onExit()", shadowOf(view).getLastLoadedUrl());
        js.alertOption("续费会员？", "续费", "好的", "onRenew()", true);
        click(web, DialogInterface.BUTTON_POSITIVE);
        assertEquals("javascript:onRenew()", shadowOf(view).getLastLoadedUrl());
        js.alertOption("取消订单？", "提示", "是", "否", "onYes()", "onNo()");
        click(web, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:onNo()", shadowOf(view).getLastLoadedUrl());

        // The detail URL is taken from the page's own B.openHtml5Activity('...') call, so a change
        // to the page's link does not break the test.
        String detail = find(page(url), "B\\.openHtml5Activity\\('([^']+)'\\)");
        js.openHtml5Activity(detail);
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(detail, opened.getStringExtra(WebViewActivity.HTML_URL));
        js.payOrder("10086");
        Intent pay = shadowOf(web).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10086", pay.getStringExtra("orderId"));
        js.callPhone("021-58881234");
        // The looper is idled first so that anything the bridge posted to the main thread has run
        // before the call intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-58881234", call.getDataString());
        js.appraise("10086");
        assertTrue(dialogOf(web) instanceof AppraiseDialog);
        js.buyVip();
        // buyVip is expected both to finish the web screen and to open the chat screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        assertEquals(ChattingActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        WebViewActivity closing = open(url);
        ((BaseJsObject) shadowOf((WebView) closing.findViewById(R.id.webview)).getJavascriptInterface("belnevia")).closeWebViewActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closing.isFinishing());
        // Unlike closeWebViewActivity, cancelOrder is checked without idling, so the screen must
        // finish during the call itself.
        WebViewActivity cancelling = open(url);
        ((BaseJsObject) shadowOf((WebView) cancelling.findViewById(R.id.webview)).getJavascriptInterface("belnevia")).cancelOrder();
        assertTrue(cancelling.isFinishing());
    }

    /**
     * Robolectric applies Android 10's standard-directory rule to every app; the platform applies it only without legacy
     * storage, and this app (target SDK 22) has it: the platform's legacy path (make the folder, then the destination).
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The Request being shadowed; it is returned so that callers can keep chaining setters.
         */
        @RealObject
        private DownloadManager.Request mRequest;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            // isDirectory is tested first because mkdirs returns false for a folder that already
            // exists. The assertion fails only if the folder is missing and cannot be made.
            assertTrue(dir.isDirectory() || dir.mkdirs());
            setDestinationFromBase(dir, subPath);
            return mRequest;
        }
    }

    private static WebViewActivity open(Intent intent) {
        // setup runs the activity through create, start, resume and becoming visible, so the
        // WebView, bridge and EventBus subscription exist before the test uses them.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebViewActivity open(String url) {
        return open(new Intent().putExtra(WebViewActivity.HTML_URL, url));
    }

    /** The latest dialog shown over this activity (other tests' screens may still listen to the same events). */
    private static Dialog dialogOf(Activity activity) {
        // Keeps the last match, so when several dialogs of this activity have been shown, the most
        // recently shown one that is still showing wins.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
            if (c == activity && d.isShowing()) found = d;
        }
        assertNotNull(found);
        return found;
    }

    private static void click(Activity activity, int button) {
        ((AlertDialog) dialogOf(activity)).getButton(button).performClick();
        // Button handlers may post work such as a loadUrl; idling lets it run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Decoded as UTF-8 so that Chinese text in titles and links compares equal to the
            // expected strings.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String title(String url) throws Exception {
        // Takes the first <title> element; [^<]* also accepts an empty title, which then gives an
        // empty string.
        return find(page(url), "<title>([^<]*)</title>");
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The regex is used as the failure message, so a missing match names the pattern that
        // failed; otherwise the first capture group is returned.
        assertTrue(regex, m.find());
        return m.group(1);
    }
}
