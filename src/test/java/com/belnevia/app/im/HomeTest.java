/*
 * Robolectric tests of the home screen, driven by a local test server and message store set up
 * through AppHarness (login, waitFor, server). Each test signs a user in, seeds stored messages
 * where needed, and starts MainActivity. It then reads the home RecyclerView by adapter position:
 * 0 is the service tiles, 1 and 3 are ads, and 2 holds the message ListView. Helpers find shown
 * text, tap it, and check the next started activity's intent, which is often started in turn to go
 * on to the next screen.
 */
package com.belnevia.app.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ImHub;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.activity.MainActivity;
import com.belnevia.app.im.activity.MyPkgListActivity;
import com.belnevia.app.im.activity.OrderBookingActivity;
import com.belnevia.app.im.activity.SelectCommunityActivity;
import com.belnevia.app.im.activity.WebViewActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.network.DownloadService;
import com.belnevia.app.im.openim.OpenImApi;
import com.belnevia.app.im.presenter.LoginPresenter;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier lets every home row be laid out, so findViewHolderForAdapterPosition
 * can return holders for positions 0 to 3 instead of null for rows off screen.
 */
@Config(qualifiers = "h1600dp")
public class HomeTest extends AppHarness {

    /**
     * setup() drives the activity through create, start, resume and visible, so its views are laid
     * out before the test reads them.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Polls until the message row lists at least one title, since the home data loads
     * asynchronously.
     */
    private MainActivity openHome() {
        MainActivity a = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor("home messages", () -> titles(a).size() > 0);
        return a;
    }

    /**
     * Title doubles as content. The fixed actionUrl lets a test see whether a tap opens that URL
     * or is routed by type instead.
     */
    private static BelneviaMessage stored(String type, String title) {
        BelneviaMessage m = new BelneviaMessage();
        m.type = type;
        m.title = title;
        m.content = title;
        m.actionUrl = "/imapi/h5/message.html?n=9";
        MessageDao.getInstance().add(m);
        return m;
    }

    /**
     * Null while that position has no bound view holder, which lets callers poll with waitFor.
     */
    private static View row(Activity a, int position) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.list)).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /**
     * Reads titles in the adapter order of the ListView inside row 2, so list order is what the
     * assertions check. Returns an empty list while that row or its adapter is not there yet.
     */
    private static List<String> titles(Activity a) {
        List<String> l = new ArrayList<>();
        View row = row(a, 2);
        ListView lv = row == null ? null : (ListView) row.findViewById(R.id.msg_lv);
        for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            l.add(((BelneviaMessage) lv.getAdapter().getItem(i)).title);
        }
        return l;
    }

    /** The shown text view with that text, or null. */
    private static TextView text(View v, String text) {
        // isShown also checks ancestors, so stopping at a hidden view loses no matches below it.
        // The search is depth first and returns the first match.
        if (v == null || !v.isShown()) return null;
        // contentEquals compares characters, so styled or spanned text still matches a plain
        // String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the shown text: the click goes to the nearest view that listens for it. */
    private static void tap(View root, String label) {
        // The label must be shown somewhere under root, or v is null. Climbing the parents lets a
        // tap on a row's label reach the row's own listener.
        View v = text(root, label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * getNextStartedActivity removes the intent from the recorded queue, so each call checks one
     * launch in order. The intent is returned so a test can start the target with start().
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void touch(View v, int action, float y) {
        // Event at x 10 and the given y, with no meta state. recycle() hands it back to the
        // MotionEvent pool once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static boolean chatHas(BelneviaUser user, String text) {
        // Substring match over the IM messages held for this user's openimID.
        for (YWMessage m : ImHub.messages(user.openimID, "dabaiim")) if (m.getContent().contains(text)) return true;
        return false;
    }

    @Test
    public void homeShowsServicesAdsStoredMessagesNewestFirstAndPullReloads() {
        BelneviaUser user = login("13922090001", "c1");
        new LoginPresenter(RuntimeEnvironment.getApplication()).loginIM(user.openimID, "<IM_PASSWORD>");
        // Before more are seeded, the store must hold exactly the one notice kept from the system
        // account after IM login.
        waitFor("the system account's notice of stored packages kept", () -> MessageDao.getInstance().queryAllByIdDesc().size() == 1);
        stored("5", "旧的签收");
        stored("4", "新的包裹");
        MainActivity a = openHome();
        assertEquals(user.getAddress().communityName, ((TextView) a.findViewById(R.id.community_tv)).getText().toString());
        waitFor("two big tiles", () -> text(row(a, 0), "快递到家") != null);
        assertTrue(text(row(a, 0), "家政保洁") != null);
        // Insertion order was type 5 then type 4, so the newest-first order puts 新的包裹 ahead of
        // 旧的签收, followed by the other four titles.
        assertEquals(Arrays.asList("新的包裹", "旧的签收", "包裹到站提醒", "小区停水通知", "您有包裹待领取", "包裹已签收"), titles(a));
        assertTrue(row(a, 1).findViewById(R.id.home_ad_iv).hasOnClickListeners());
        assertTrue(row(a, 3).findViewById(R.id.home_ad_iv).hasOnClickListeners());
        waitFor("im login", () -> user.openimID.equals(OpenImApi.getYWIMKitInstance().getIMCore().getLoginUserId()));
        assertTrue(((AnimationDrawable) a.findViewById(R.id.fab).getBackground()).isRunning());

        // Added before the pull, so the reload must lift the count from 6 to 7 with this title
        // first.
        stored("1", "刚到的通知");
        View list = a.findViewById(R.id.list), bar = a.findViewById(R.id.belnevia_app_bar);
        // The drag starts 300 px above the list's bottom and moves down by 100 and then 250 px. A
        // downward drag on the list must push the app bar down before release.
        float y = list.getHeight() - 300;
        touch(list, MotionEvent.ACTION_DOWN, y);
        touch(list, MotionEvent.ACTION_MOVE, y + 100);
        touch(list, MotionEvent.ACTION_MOVE, y + 250);
        assertTrue(bar.getTranslationY() > 0);
        touch(list, MotionEvent.ACTION_UP, y + 250);
        waitFor("reloaded", () -> titles(a).size() == 7 && "刚到的通知".equals(titles(a).get(0)));
        waitFor("refresh ended", () -> bar.getTranslationY() == 0);
        // The server reports the same version, so no dialog appears.
        assertNull("same version: no update dialog", ShadowDialog.getLatestDialog());

        // A message in row 2 opens a chat, and the chat is started to check that both package
        // cards render.
        tap(row(a, 2), "包裹到站提醒");
        ChattingActivity chat = start(ChattingActivity.class, next(a, ChattingActivity.class));
        waitFor("package cards", () -> ChatTest.has(chat, "您的顺丰速运包裹") && ChatTest.has(chat, "您的圆通速递包裹"));
    }

    /** Signed out meanwhile, a pull still reloads; a closed home leaves no restart of the fab's animation queued. */
    @Test
    public void signedOutReloadAndClosedHomeStayQuiet() {
        login("13922090007", "c1");
        // The controller is kept, rather than using start(), so the test can later drive pause,
        // stop and destroy itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Clears the signed-in user after setup, then calls onRefresh directly as a pull would.
        AppSetting.getInstance().cleanUserCache();
        home.get().onRefresh();
        waitFor("messages reloaded", () -> titles(home.get()).size() > 0);

        home.pause().stop().destroy();
        // Dumps the main looper's queue to text. Any pending message naming an inner or anonymous
        // class of MainActivity (name plus "$") fails the test, and the dump is shown as the
        // failure message.
        StringBuilder queued = new StringBuilder();
        Looper.getMainLooper().dump(queued::append, "");
        assertFalse(queued.toString(), queued.toString().contains(MainActivity.class.getName() + "$"));
    }

    @Test
    public void manyServicesGridExpandsChildrenAndOpensByNodeType() {
        BelneviaUser user = login("13922090002", "c2");
        MainActivity a = openHome();
        waitFor("grid of the tree", () -> text(row(a, 0), "宠物照料") != null);
        // Child nodes stay hidden until their parent tile 居家保洁 is tapped.
        assertNull(text(row(a, 0), "日常保洁"));
        tap(row(a, 0), "居家保洁");
        // This child opens native booking with its id in the extras, while 开荒保洁 below opens an H5
        // page ending in id=2013.
        tap(row(a, 0), "日常保洁");
        Intent booking = next(a, OrderBookingActivity.class);
        assertEquals("2011", booking.getStringExtra("providerServiceId"));

        tap(row(a, 0), "开荒保洁");
        Intent h5 = next(a, WebViewActivity.class);
        assertTrue(h5.getStringExtra(WebViewActivity.HTML_URL).endsWith("/imapi/h5/service.html?id=2013"));
        // The H5 page is started too, to check that it shows the 立即预约 button.
        TextView book = start(WebViewActivity.class, h5).findViewById(R.id.webview_btn);
        assertTrue(book.isShown() && "立即预约".contentEquals(book.getText()));

        tap(row(a, 0), "快递到家");
        next(a, ChattingActivity.class);
        waitFor("chat routed by the server", () -> chatHas(user, "欢迎咨询快递到家"));
    }

    @Test
    public void adsAndMessagesOpenByType() {
        BelneviaUser user = login("13922090003", "c1");
        stored("5", "本地签收");
        MainActivity a = openHome();
        row(a, 1).findViewById(R.id.home_ad_iv).performClick();
        // Ads at positions 1 and 3 map to n=0 and n=1, and the server's message 小区停水通知 to n=2.
        assertTrue(next(a, WebViewActivity.class).getStringExtra(WebViewActivity.HTML_URL).endsWith("message.html?n=0"));
        row(a, 3).findViewById(R.id.home_ad_iv).performClick();
        assertTrue(next(a, WebViewActivity.class).getStringExtra(WebViewActivity.HTML_URL).endsWith("message.html?n=1"));
        tap(row(a, 2), "小区停水通知");
        assertTrue(next(a, WebViewActivity.class).getStringExtra(WebViewActivity.HTML_URL).endsWith("message.html?n=2"));

        // This stored message has actionUrl n=9 but type 5, and it opens MyPkgListActivity, so its
        // type decides where it goes. Opening it also deletes it from the store and the list.
        tap(row(a, 2), "本地签收");
        next(a, MyPkgListActivity.class);
        assertEquals("only the system account's package notice is left", 1, MessageDao.getInstance().queryAllByIdDesc().size());
        assertFalse(titles(a).contains("本地签收"));

        tap(row(a, 2), "您有包裹待领取");
        Intent chat = next(a, ChattingActivity.class);
        assertFalse(titles(a).contains("您有包裹待领取"));
        // Stored just before the chat starts, so the empty store below shows that starting the
        // chat clears this type-4 message as well.
        stored("4", "旧的包裹");
        start(ChattingActivity.class, chat);
        assertTrue(MessageDao.getInstance().queryAllByIdDesc().isEmpty());
        waitFor("express push from the server", () -> chatHas(user, "EXPRESS_NOTIFICATION"));
    }

    @Test
    public void switchingCommunityReloadsHomeWithOneBigTile() {
        login("13922090004", "c1");
        MainActivity a = openHome();
        waitFor("c1 tiles", () -> text(row(a, 0), "快递到家") != null);
        // Tapping the community label opens the picker. The city at index 1 has exactly one
        // community, and picking it finishes the picker.
        a.findViewById(R.id.community_tv).performClick();
        SelectCommunityActivity pick = start(SelectCommunityActivity.class, next(a, SelectCommunityActivity.class));
        ListView cities = pick.findViewById(R.id.select_community_cityListView);
        ListView communities = pick.findViewById(R.id.select_community_communityListView);
        waitFor("communities of the city", () -> communities.getAdapter() != null && communities.getAdapter().getCount() > 0);
        shadowOf(cities).performItemClick(1);
        waitFor("communities of 杭州", () -> communities.getAdapter().getCount() == 1);
        shadowOf(communities).performItemClick(0);
        assertTrue(pick.isFinishing());

        waitFor("home of the new community", () -> "西溪里".contentEquals(((TextView) a.findViewById(R.id.community_tv)).getText())
                && text(row(a, 0), "家电维修") != null);
        // The switch is persisted in AppSetting as well as shown on screen.
        assertEquals("c3", AppSetting.getInstance().getBelneviaUser().getAddress().communityId);
        // With one big tile, the second tile layout is hidden.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.second_ll).getVisibility());
        // Takes the picker's MainActivity launch off its queue before tapping home.
        next(pick, MainActivity.class);
        tap(row(a, 0), "家电维修");
        assertTrue(next(a, WebViewActivity.class).getStringExtra(WebViewActivity.HTML_URL).endsWith("service.html?id=301"));
    }

    @Test
    public void pushTokenReachesServerAndServerErrorIsToasted() {
        String mobile = "13922090005";
        BelneviaUser user = login(mobile, "c1");
        openHome();
        AtomicReference<Object> token = new AtomicReference<>();
        // Registers for a push token and waits until the server holds the same token for this
        // mobile.
        XGPushManager.registerPush(RuntimeEnvironment.getApplication(), new XGIOperateCallback() {
            public void onSuccess(Object data, int flag) { token.set(data); }
            public void onFail(Object data, int errCode, String msg) { }
        });
        waitFor("token stored", () -> token.get() != null && server.xgToken(mobile) != null);
        assertEquals(token.get(), server.xgToken(mobile));

        // A cached user with a bad token makes the next home load fail, and the server error's
        // text is toasted.
        user.token = "expired";
        AppSetting.getInstance().setCacheUser(user);
        openHome();
        waitFor("error toast", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndForcedOneClosesTheApp() {
        login("13922090006", "c1");
        // setVersion returns a string that is restored in the finally block. The URL's {base} is
        // expected to come back as server.baseUrl().
        String seed = server.setVersion("{\"versionCode\":10,\"versionName\":\"1.5.0\",\"fileSize\":\"13.1M\","
                + "\"description\":\"新增快递到家\",\"downloadUrl\":\"{base}/download/belnevia-1.5.0.apk\",\"forceUpdate\":false}");
        try {
            openHome();
            waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            String msg = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
            assertTrue(msg, msg.contains("1.5.0") && msg.contains("13.1M") && msg.contains("新增快递到家"));
            // A non-forced update is cancelable. Its positive button starts DownloadService with
            // the download URL and closes the dialog.
            assertTrue(shadowOf(d).isCancelable());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadService.class.getName(), svc.getComponent().getClassName());
            assertEquals(server.baseUrl() + "/download/belnevia-1.5.0.apk", svc.getStringExtra("downloadUrl"));
            assertFalse(d.isShowing());

            // Forced variant: in the returned seed, versionCode 9 becomes 10 and forceUpdate false
            // becomes true.
            server.setVersion(seed.replace("\"versionCode\":9", "\"versionCode\":10").replace("\"forceUpdate\":false", "\"forceUpdate\":true"));
            MainActivity b = openHome();
            // Waits for a dialog other than d, since getLatestDialog still returns the dismissed
            // one.
            waitFor("forced dialog", () -> ShadowDialog.getLatestDialog() != d);
            AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(forced).isCancelable());
            // The forced dialog cannot be cancelled, and its negative button finishes the home
            // activity.
            forced.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            waitFor("app closed", b::isFinishing);
        } finally {
            server.setVersion(seed);
        }
    }
}
