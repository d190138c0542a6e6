/*
 * Exercises the chat screen through Robolectric with ImHub as the message service. It covers
 * opening and logging in, how text and custom command cards are drawn, notifications and stored
 * messages from system accounts, editing and paying from cards, and buying membership. Each test
 * starts signed out through imLogout, logs in through the inherited login, opens ChattingActivity
 * with openChat and pushes messages with ImHub.sendText or sendCustom, using bodies built by
 * cmd(). Views are found by text through has and text, which search only shown TextViews in the
 * decor tree, and cards() reads back stored messages. openChat, has, imLogout and started are
 * package-visible, and BookingOrderTest uses the first three.
 */
package com.belnevia.app.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.ImHub;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.activity.AccountInfoEditNameActivity;
import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.activity.MineActivity;
import com.belnevia.app.im.activity.MyPkgListActivity;
import com.belnevia.app.im.activity.PayActivity;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.entity.BelneviaOrder;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.BookingItem;
import com.belnevia.app.im.entity.Command;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.CommandParam;
import com.belnevia.app.im.entity.CustomType;
import com.belnevia.app.im.entity.event.BuyVipEvent;
import com.belnevia.app.im.entity.event.PayCompleteEvent;
import com.belnevia.app.im.model.IBookingOrderModel;
import com.belnevia.app.im.model.impl.BookingOrderModel;
import com.belnevia.app.im.openim.OpenImApi;
import com.belnevia.app.im.presenter.BuyVipPresenter;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.view.BaseJsObject;
import com.belnevia.app.im.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppHarness {

    /**
     * Account id of the service side of each conversation. ImHub.messages and conversation take it
     * together with the user's openimID.
     */
    static final String SERVICE = "dabaiim";
    /**
     * Greeting the chat shows. It must be sent once per user, and it is also drawn for a message
     * that is not JSON.
     */
    private static final String TIPS = "您好，我是大白管家，有什么需要随时跟我说哦～";

    /** The IM stand-in keeps one login per JVM: each test starts signed out, as after the settings' logout. */
    @Before
    public void signOut() {
        imLogout();
    }


    static void imLogout() {
        // The flag is set by either callback, so a logout that ends in an error still lets the
        // test go on.
        final AtomicBoolean done = new AtomicBoolean();
        OpenImApi.getYWIMKitInstance().getLoginService().logout(new IWxCallback() {
            public void onSuccess(Object... results) { done.set(true); }
            public void onProgress(int progress) { }
            public void onError(int code, String description) { done.set(true); }
        });
        waitFor("im logout", done::get);
    }

    @Test
    public void opensChatLogsInSendsTipsPushAndText() {
        BelneviaUser user = login("13900140001", "c1");
        // Sent before the chat exists, so it must come in through the history loaded after login.
        ImHub.sendText(SERVICE, user.openimID, "欢迎光临");
        String ad = "{\"commandId\":\"ADS\",\"title\":\"周末保洁特惠\",\"content\":\"八折\",\"imgUrl\":\"\",\"actionUrl\":\"http://x/ad\"}";
        // Stopped after create(), so the loading text can be seen before start and resume.
        ActivityController<ChattingActivity> controller = Robolectric.buildActivity(ChattingActivity.class,
                new Intent().putExtra(ChattingActivity.XG_MESSAGE, ad)).create();
        ChattingActivity chat = controller.get();
        assertTrue("loading while logging in", has(chat, "正在加载中..."));
        controller.start().resume().visible();
        waitFor("tips, pushed ad and service text", () -> has(chat, TIPS) && has(chat, "周末保洁特惠") && has(chat, "欢迎光临"));
        assertFalse(has(chat, "正在加载中..."));
        // Showing the conversation clears its unread count.
        assertEquals(0, ImHub.conversation(user.openimID, SERVICE).getUnreadCount());

        find(chat.getWindow().getDecorView(), EditText.class).get(0).setText("我要预约保洁");
        text(chat, "发送").performClick();
        waitFor("typed text", () -> has(chat, "我要预约保洁"));

        ChattingActivity again = openChat(new Intent());
        waitFor("second opening", () -> has(again, "我要预约保洁"));
        // Counted in stored messages rather than views: the second opening must not send the
        // greeting again.
        assertEquals("tips sent once", 1, ImHub.messages(user.openimID, SERVICE).stream().filter(m -> TIPS.equals(m.getContent())).count());

        imLogout();
        // An empty openimID makes the login fail. The chat then shows the error toast and
        // finishes.
        user.openimID = "";
        AppSetting.getInstance().setCacheUser(user);
        ChattingActivity failed = Robolectric.buildActivity(ChattingActivity.class).setup().get();
        waitFor("failed login closes", failed::isFinishing);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatTitleBarAvatarAndBubbles() {
        BelneviaUser user = login("13900140002", "c1");
        ChattingActivity chat = openChat(new Intent());
        ImHub.sendText(SERVICE, user.openimID, "有什么可以帮您");
        ImHub.sendText(user.openimID, SERVICE, "请派人修水管");
        waitFor("texts", () -> has(chat, "有什么可以帮您") && has(chat, "请派人修水管"));
        // A bubble's parent column holds the sender name as its first child, and the avatar
        // ImageView is found in the row around that column.
        ViewGroup serviceColumn = (ViewGroup) text(chat, "有什么可以帮您").getParent();
        assertEquals("大白管家", ((TextView) serviceColumn.getChildAt(0)).getText().toString());
        ImageView avatar = find((View) serviceColumn.getParent(), ImageView.class).get(0);
        assertEquals(chat.getDrawable(R.drawable.ic_butler_avatar).getConstantState(), avatar.getDrawable().getConstantState());
        ViewGroup ownColumn = (ViewGroup) text(chat, "请派人修水管").getParent();
        assertEquals(user.userName, ((TextView) ownColumn.getChildAt(0)).getText().toString());
        assertEquals(chat.getDrawable(R.drawable.aliwx_comment_r_orange).getConstantState(),
                text(chat, "请派人修水管").getBackground().getConstantState());

        chat.findViewById(R.id.title_right_iv).performClick();
        started(chat, MineActivity.class);
        chat.findViewById(R.id.title_left_iv).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void serverCardsDrawTheirViews() {
        BelneviaUser user = login("13900140003", "c2");
        // The two bookings make the server send order cards, whose texts are checked in the wait
        // below.
        book("2022");
        book("2013");
        ChattingActivity chat = openChat(new Intent().putExtra(ChattingActivity.EXPRESS_MSG, new BelneviaMessage()));
        // Each pair is a custom body and a text the drawn card must show.
        String[][] cards = {
                {cmd("PAY_SUCCESS", "{\"orderNumber\":\"BN1\",\"summoney\":\"60.00\"}"), "已支付"},
                {cmd("SERVICE_ORDER_CANCEL", "{\"orderNumber\":\"BN2\"}"), "已取消"},
                {cmd("VIP_PAY_SUCCESS", "{\"orderNumber\":\"BN3\",\"serviceName\":\"滨江花园年卡会员\",\"summoney\":\"129.00\"}"),
                        "即日起享受滨江花园年卡会员服务365天"},
                {"{\"commandId\":\"BOOKING_SUCCESS\",\"dueTime\":\"明天 09:00\",\"remindContent\":\"师傅将准时上门\",\"providerPhone\":\"13900002222\"}",
                        "师傅将准时上门"},
                {"{\"commandId\":\"ADS\",\"title\":\"会员日特惠\",\"content\":\"八五折\",\"imgUrl\":\"\",\"actionUrl\":\"" + server.baseUrl()
                        + "/h5/message.html?n=0\"}", "会员日特惠"},
                {cmd("SEND_VOUCHER", "{\"status\":\"EXPIRED\",\"price\":\"15\",\"availableCondition\":\"满80元可用\"}"), "您有一张代金券已过期"},
                {cmd("QIAN_NIU_PAY_NEED_ORDER", "{\"orderId\":\"q1\",\"summoney\":\"77\"}"), "77元"},
                {cmd("SERVICE_PRICE", "{\"orderId\":\"q2\",\"summoney\":\"66\"}"), "66元"},
                {cmd("EXPRESS_LEFT_SERVICE", "\"包裹已由邻居代收\""), "包裹已由邻居代收"},
                {cmd("EXPRESSSIGNED", "{\"content\":\"您的韵达快递包裹已签收\"}"), "点我去评价>>"},
                {cmd("EXPRESS_ON_THEWAY", "{\"model\":\"DELIVERY\",\"content\":\"派送员正在路上\",\"mobile\":\"13900001111\"}"), "联系派送员"}};
        for (String[] card : cards) ImHub.sendCustom(SERVICE, user.openimID, card[0]);
        // One poll waits for every card plus four further texts, so all have arrived before the
        // assertions that follow.
        waitFor("every card", () -> {
            for (String[] card : cards) if (!has(chat, card[1])) return false;
            return has(chat, "80.00元") && has(chat, "服务后付款") && has(chat, "全给本王送上来") && has(chat, "顺丰速运");
        });
        assertTrue(has(chat, "去支付") && has(chat, "订单号:BN1") && has(chat, "129.00元/年") && has(chat, "跑腿中"));

        ((View) text(chat, "会员日特惠").getParent()).performClick();
        assertEquals(server.baseUrl() + "/h5/message.html?n=0",
                started(chat, WebViewActivity.class).getStringExtra(WebViewActivity.HTML_URL));
        text(chat, "点我去评价>>").performClick();
        started(chat, MyPkgListActivity.class);
    }

    @Test
    public void systemAccountMessagesNotifyAndAreStored() {
        BelneviaUser user = login("13900140004", "c1");
        ChattingActivity chat = openChat(new Intent());
        NotificationManager nm = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        ImHub.sendText(SERVICE, user.openimID, "前台消息");
        waitFor("foreground text", () -> has(chat, "前台消息"));
        // While the chat is in the foreground, an incoming message posts no notification.
        assertEquals("quiet in the foreground", 0, shadowOf(nm).size());

        // Listing the app's only process as IMPORTANCE_CACHED makes it appear backgrounded, which
        // is when messages notify.
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo();
        bg.processName = chat.getPackageName();
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) chat.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(bg));
        String arrived = "{\"customize\":" + cmd("EXPRESS_NOTIFICATION", "{\"model\":\"DELIVERY\",\"title\":\"您的包裹\","
                + "\"content\":\"中通快递包裹已到服务站\",\"mobile\":\"13900001111\",\"type\":\"3\"}") + "}";
        ImHub.sendCustom("云帆助手", user.openimID, arrived);
        // Second copy with isFromHome switched to yes and a different courier name.
        ImHub.sendCustom("云帆助手", user.openimID, arrived.replace("\"no\"", "\"yes\"").replace("中通", "申通"));
        ImHub.sendCustom("云帆助手", user.openimID, "{\"customize\":" + cmd("EXPRESSSIGNED",
                "{\"title\":\"包裹已签收\",\"content\":\"韵达快递包裹已签收\",\"type\":\"5\"}") + "}");
        ImHub.sendText(SERVICE, user.openimID, "后台消息");
        waitFor("system messages shown in the chat", () -> has(chat, "中通快递包裹已到服务站") && has(chat, "申通快递包裹已到服务站")
                && has(chat, "韵达快递包裹已签收") && has(chat, "后台消息"));

        List<BelneviaMessage> stored = MessageDao.getInstance().queryAllByIdDesc();
        // Newest first. The stored rows hold the signed notice as type 5 and the isFromHome no
        // arrival as type 4, though it was sent as type 3. The third stored row is the server's
        // notice.
        assertEquals("with the server's notice of the new user's stored packages", 3, stored.size());
        assertEquals("5 韵达快递包裹已签收", stored.get(0).type + " " + stored.get(0).content);
        assertEquals("4 中通快递包裹已到服务站", stored.get(1).type + " " + stored.get(1).content);

        // Notifications are keyed by the sender's hashCode, so each account keeps one. Its text is
        // the latest message, here the signed notice.
        Notification system = shadowOf(nm).getNotification("云帆助手".hashCode());
        assertEquals("云帆助手", system.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(String.valueOf(system.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("EXPRESSSIGNED"));
        assertEquals(ChattingActivity.class.getName(), shadowOf(system.contentIntent).getSavedIntent().getComponent().getClassName());
        // The service account's notification has empty text.
        assertEquals("", String.valueOf(shadowOf(nm).getNotification(SERVICE.hashCode()).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void replacesCardAfterEditAndRemovesOrderCardWhenPaid() {
        BelneviaUser user = login("13900140005", "c2");
        ChattingActivity chat = openChat(new Intent());
        new BuyVipPresenter().buyVip("vip3");
        waitFor("vip order card", () -> has(chat, "滨江花园年卡会员") && has(chat, user.userName));
        chat.findViewById(R.id.cmd_order_btnChangeName).performClick();
        AccountInfoEditNameActivity name = Robolectric.buildActivity(AccountInfoEditNameActivity.class,
                started(chat, AccountInfoEditNameActivity.class)).setup().get();
        ((EditText) name.findViewById(R.id.account_info_edit_name_et)).setText("张三");
        name.findViewById(R.id.account_info_edit_name_btn).performClick();
        waitFor("card with the new name", () -> name.isFinishing() && has(chat, "张三") && !has(chat, user.userName));
        // The edited name replaces the card instead of adding one, so exactly one BUY_VIP_STEP2
        // card remains.
        assertEquals(1, cards(user, "BUY_VIP_STEP2").size());
        assertTrue(has(chat, "￥129.00元"));

        book("2022");
        waitFor("booking card", () -> has(chat, "开锁换锁"));
        chat.findViewById(R.id.booing_order_pay_lin).performClick();
        Intent pay = started(chat, PayActivity.class);
        String card = cards(user, "FIRST_BOOKING_ORDER_SUCCESS").get(0);
        // The order id sits under result in the card's JSON, so it is read in two parsing steps.
        assertEquals(JsonUtil.getJson2String(JsonUtil.getJson2String(card, "result"), "orderId"), pay.getStringExtra("orderId"));
        // Reporting a payment with error code 0 removes the paid booking card from the chat, while
        // the edited membership card stays.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).setup();
        waitFor("paid order card removed", () -> !has(chat, "开锁换锁"));
        assertEquals(0, cards(user, "FIRST_BOOKING_ORDER_SUCCESS").size());
        assertTrue(has(chat, "张三"));
    }

    @Test
    public void buysVipInChat() throws Exception {
        BelneviaUser user = login("13900140006", "c2");
        ChattingActivity alreadyOpen = openChat(new Intent());
        ChattingActivity chat = buyVipFromMine(new Intent());
        waitFor("vip list card", () -> has(chat, "滨江花园银卡会员") && has(chat, "滨江花园年卡会员"));
        // The card also appears in the chat that was already open.
        assertTrue(has(alreadyOpen, "滨江花园年卡会员"));
        assertEquals("asked once", 1, cards(user, "BUY_VIP_STEP1").size());
        chat.findViewById(R.id.title_right_iv).performClick();
        buyVipFromMine(started(chat, MineActivity.class));
        answerPendingRequests();
        // The second purchase path adds exactly one more STEP1 card, although two chats are open.
        assertEquals("asked once with two chats open", 2, cards(user, "BUY_VIP_STEP1").size());
        chat.findViewById(R.id.buy_action_iv).performClick();
        waitFor("vip order card", () -> has(chat, "￥39.00元"));
        chat.findViewById(R.id.weixin_pay_ll).performClick();
        waitFor("wechat opened", () -> shadowOf(chat).peekNextStartedActivity() != null);
        // The pay entry is started with error code -2, meaning not paid.
        assertEquals("unpaid", -2, started(chat, WXPayEntryActivity.class).getIntExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        // Registered only around the second pay button, so the cancel message it records comes
        // from that button.
        PayResults results = new PayResults();
        EventBus.getDefault().register(results);
        chat.findViewById(R.id.item_chat_order_aliPayBtn).performClick();
        waitFor("alipay answered", () -> results.message.get() != null);
        EventBus.getDefault().unregister(results);
        assertEquals("支付取消", results.message.get());
        assertEquals(1, cards(user, "BUY_VIP_STEP2").size());

        imLogout();
        BelneviaUser noAddress = login("13900140016", null);
        ChattingActivity bare = openChat(new Intent());
        // This user has no community, so the membership command fails with a toast.
        EventBus.getDefault().postSticky(new BuyVipEvent(keyword("VIP"))); // as the member page posts it
        waitFor("command failure toast", () -> "您所在的小区暂未开通会员服务".equals(ShadowToast.getTextOfLatestToast()));
        new BuyVipPresenter().buyVip("vip2");
        waitFor("order card", () -> has(bare, "￥39.00元"));
        bare.findViewById(R.id.weixin_pay_ll).performClick();
        // Paying without an address is stopped by a toast, and no pay screen starts.
        assertEquals("请先填写地址", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(bare).peekNextStartedActivity());
        assertEquals(1, cards(noAddress, "BUY_VIP_STEP2").size());
    }

    @Test
    public void commandIdsAndCardFallbacks() {
        // An unknown or null id falls back to EXPRESS_LEFT_SERVICE, which draws a string result as
        // plain text.
        assertEquals(Command.EXPRESS_LEFT_SERVICE, Command.fromString("NO_SUCH_COMMAND"));
        assertEquals(Command.EXPRESS_LEFT_SERVICE, Command.fromString(null));
        // Round trip: a changed result re-serialised keeps its commandId and carries the new name.
        CommandMessage<BelneviaOrder> order = CommandMessage.fromJson(cmd("BUY_VIP_STEP2",
                "{\"orderId\":\"9\",\"userName\":\"李四\",\"price\":\"39.00\"}"), BelneviaOrder.class);
        order.getResult().setUserName("王五");
        String again = JsonUtil.parseObj2Json(order);
        assertEquals("BUY_VIP_STEP2", JsonUtil.parseJsonObj(again, CustomType.class).getCommandId());
        assertEquals("王五", CommandMessage.fromJson(again, BelneviaOrder.class).getResult().getUserName());

        BelneviaUser user = login("13900140007", "c1");
        ChattingActivity chat = openChat(new Intent());
        ImHub.sendCustom(SERVICE, user.openimID, cmd("NO_SUCH_COMMAND", "\"新的服务通知\""));
        // A body that is not JSON is not drawn as itself. It shows the greeting instead, as the
        // final count proves.
        ImHub.sendCustom(SERVICE, user.openimID, "不是JSON的内容");
        waitFor("unknown command text", () -> has(chat, "新的服务通知"));
        assertFalse(has(chat, "不是JSON的内容"));
        assertEquals("first-time tips and the non-JSON message", 2,
                find(chat.getWindow().getDecorView(), TextView.class).stream().filter(t -> TIPS.contentEquals(t.getText())).count());
    }

    /** Takes the PayCompleteEvent a pay SDK's answer posts. */
    public static class PayResults {
        final AtomicReference<String> message = new AtomicReference<>();

        public void onEvent(PayCompleteEvent event) {
            message.set(event.getResultMsg());
        }
    }

    /**
     * Consumes the next intent this activity started and fails unless its target is the given
     * class. When there is no intent, a NullPointerException is thrown instead.
     */
    static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Personal centre → 开通会员 → the page's script calls buyVip(); both close and go, as the back stack drops them. */
    private static ChattingActivity buyVipFromMine(Intent intent) {
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class, intent).setup();
        waitFor("member block", () -> mine.get().findViewById(R.id.mine_memberBuyBtn).getVisibility() == View.VISIBLE);
        mine.get().findViewById(R.id.mine_memberBuyBtn).performClick();
        // The member button starts WebViewActivity, which is built from that intent so its bridge
        // can be called.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started(mine.get(), WebViewActivity.class)).setup();
        ((BaseJsObject) shadowOf((WebView) page.get().findViewById(R.id.webview)).getJavascriptInterface("belnevia")).buyVip();
        waitFor("page and personal centre closed", () -> page.get().isFinishing() && mine.get().isFinishing());
        Intent chat = started(page.get(), ChattingActivity.class);
        // Both finished activities are destroyed through their controllers, as would follow their
        // finish().
        page.destroy();
        mine.destroy();
        return openChat(chat);
    }

    static ChattingActivity openChat(Intent intent) {
        // Waits until the chat container has a child, meaning the chat fragment's view is
        // attached. Messages can still be loading when it returns.
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        waitFor("chat fragment", () -> ((ViewGroup) chat.findViewById(R.id.chat_container)).getChildCount() > 0);
        return chat;
    }

    /** Books a service for tomorrow through the app's booking model; the server sends the order card. */
    private static void book(String serviceId) {
        BookingItem item = new BookingItem();
        item.serviceId = serviceId;
        // Tomorrow, 09:00-11:00, under a fixed name and address with the logged-in user's mobile.
        // A failure is stored and fails the assertEquals.
        item.date = LocalDate.now().plusDays(1).toString();
        item.time = "09:00-11:00";
        item.userName = "王先生";
        item.mobile = AppSetting.getInstance().getBelneviaUser().mobile;
        item.address = "1号楼101";
        item.sourceType = "APP";
        item.orderType = "APP_APPOINTMENT";
        item.userMemo = "";
        final AtomicReference<Object> result = new AtomicReference<>();
        new BookingOrderModel(new IBookingOrderModel.OnBookingOrderListener() {
            public void onBookingOrderSuccess() { result.set("ok"); }
            public void onBookingOrderFail(BelneviaError error) { result.set(error); }
        }).bookingOrder(item);
        waitFor("booking", () -> result.get() != null);
        assertEquals("ok", result.get());
    }

    private static CommandParam keyword(String keyword) {
        CommandParam param = new CommandParam();
        param.keyword = keyword;
        return param;
    }

    static String cmd(String commandId, String result) {
        // isFromHome is always "no" and result is inserted raw. Result must already be JSON: an
        // object, or a quoted string as for EXPRESS_LEFT_SERVICE.
        return "{\"commandId\":\"" + commandId + "\",\"isFromHome\":\"no\",\"result\":" + result + "}";
    }

    private static List<String> cards(BelneviaUser user, String commandId) {
        // Keeps the stored messages of the user-to-service conversation whose content holds that
        // exact commandId pair, in stored order.
        return ImHub.messages(user.openimID, SERVICE).stream().map(YWMessage::getContent)
                .filter(c -> c.contains("\"commandId\":\"" + commandId + "\"")).collect(Collectors.toList());
    }

    static boolean has(Activity activity, String text) {
        return text(activity, text) != null;
    }

    /** The first shown TextView whose text contains the given text, or null. */
    static TextView text(Activity activity, String text) {
        for (TextView t : find(activity.getWindow().getDecorView(), TextView.class)) {
            // Only TextViews that are shown and whose text contains the given string count, in
            // layout order.
            if (shown(t) && t.getText().toString().contains(text)) return t;
        }
        return null;
    }

    private static boolean shown(View v) {
        // A view counts as shown only if it and every View ancestor are VISIBLE. The walk stops at
        // the first parent that is not a View, such as the view root.
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order, so results follow layout order, and a matching ViewGroup comes before its
        // children.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
