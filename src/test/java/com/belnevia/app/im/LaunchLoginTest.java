/*
 * Drives the app under Robolectric through start-up, the splash and guide screens, SMS-code login,
 * choosing a community by location, leaving the app and forced logout. Each step is checked
 * against screens, toasts and the test server's state. Tests build activities with setup() and
 * learn where navigation went by popping the next started intent from the shadow. They advance the
 * main looper with idle or idleFor to release posted and delayed work. The cached user in
 * AppSetting carries over between steps, so most tests first call login or cleanUserCache to put
 * the account into the state they need.
 */
package com.belnevia.app.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.ImHub;
import com.android.volley.NoConnectionError;
import com.baidu.location.BDLocation;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.activity.GuideActivity;
import com.belnevia.app.im.activity.LoginActivity;
import com.belnevia.app.im.activity.MainActivity;
import com.belnevia.app.im.activity.MineActivity;
import com.belnevia.app.im.activity.SelectCommunityActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.entity.BelneViaParam;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.entity.UserInfoEntity;
import com.belnevia.app.im.model.IMyAddressModel;
import com.belnevia.app.im.model.IloginModel;
import com.belnevia.app.im.model.impl.BaseModel;
import com.belnevia.app.im.model.impl.LoginModelImpl;
import com.belnevia.app.im.model.impl.MyAddressModel;
import com.belnevia.app.im.model.impl.TestModel;
import com.belnevia.app.im.openim.ChattingOperationCustomSample;
import com.belnevia.app.im.openim.ChattingUICustomSample;
import com.belnevia.app.im.openim.NotificationInitSampleHelper;
import com.belnevia.app.im.openim.OpenImApi;
import com.belnevia.app.im.presenter.BDLocationPresenter;
import com.belnevia.app.im.util.AndroidTools;
import com.belnevia.app.im.util.JsonUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchLoginTest extends AppHarness {

    /**
     * The Robolectric application serves both as the Context for intents and as the object the
     * app's own singleton must be.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() runs create, start, resume and visible, so the returned activity is live. No
     * controller is kept, so callers cannot drive its lifecycle further.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
    }

    /**
     * Uses a MAIN/LAUNCHER intent, so GuideActivity receives the same intent a home-screen tap
     * would give it.
     */
    private static GuideActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), GuideActivity.class.getName());
        return Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
    }

    /**
     * Pops the next recorded start, so a second call sees the start after it. The result is null
     * when nothing was started or when the intent names no component, for example an implicit call
     * intent.
     */
    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? null : classOf(i);
    }

    /**
     * Wraps ClassNotFoundException in AssertionError, so a bad component fails the test without
     * callers declaring a checked exception.
     */
    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Login screen: types the mobile, asks for the code and waits until it was sent. */
    private static LoginActivity askCode(String mobile) {
        // The login button becoming enabled marks the server's answer to the code request. a4
        // shows that it stays disabled while the request is in flight.
        LoginActivity a = start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.phone_et)).setText(mobile);
        a.findViewById(R.id.get_code_tv).performClick();
        waitFor("code sent", () -> a.findViewById(R.id.login_bt).isEnabled());
        return a;
    }

    /**
     * Does not wait. Each caller waits for its own outcome: a toast, finishing, or the cached
     * user.
     */
    private static void logInWith(LoginActivity a, String code) {
        ((EditText) a.findViewById(R.id.validate_et)).setText(code);
        a.findViewById(R.id.login_bt).performClick();
    }

    /**
     * Sends only ACTION_DOWN, then idles the main looper so work the key handler posted has run
     * before the caller asserts.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a1_startUpRunsWhole() {
        assertSame(app(), BelneViaApplication.getInstance());
        assertTrue(AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT) instanceof ChattingUICustomSample);
        assertTrue(AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT) instanceof ChattingOperationCustomSample);
        assertTrue(AdviceBinder.getAdvice(PointCutEnum.NOTIFICATION_POINTCUT) instanceof NotificationInitSampleHelper);
        assertEquals(BuildConfig.OPEN_IM_KEY, YWAPI.getIMKitInstance().getAppKey());
        assertNotNull(Fresco.getImagePipeline());
        for (String dir : new String[]{AppSetting.VOICE_ROOT, AppSetting.IMAGE_ROOT, AppSetting.TASK_ROOT, AppSetting.LOGO_ROOT}) {
            // The directory path is the failure message, so a failure names the directory that is
            // missing.
            assertTrue(dir, new File(dir).isDirectory());
        }
        assertTrue(MessageDao.getInstance().queryAllByIdDesc().isEmpty());
    }

    @Test
    public void a2_splashRoutesAfterOneSecond() {
        // Clearing the first-install flag makes launch take the returning-user route, while a3
        // runs with the guide pager.
        AppSetting.getInstance().setFirstInstall(false);
        login("13970010021", "c1");
        GuideActivity g = launch();
        assertEquals(View.VISIBLE, g.findViewById(R.id.logo_iv).getVisibility());
        // Worked timing: at 900 ms nothing has started, and after another 100 ms (1000 ms in all)
        // MainActivity has. The splash delay therefore ends between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(next(g));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // setup itself runs a few frames' ms
        assertEquals(MainActivity.class, next(g));
        assertTrue(g.isFinishing());

        // A second launch, after a login with no community, must route to LoginActivity instead of
        // home.
        login("13970010022", null);
        g = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class, next(g));
    }

    @Test
    public void a3_guideFadesVisibleNeighbourAndStartRoutes() {
        // The guide has four pages, and only the page in view and its neighbour fade while
        // dragging.
        GuideActivity g = launch();
        ViewPager pager = (ViewPager) g.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        // Jumps without animation, then idles so layout gives the pager a width.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        int w = pager.getWidth();
        // Both drag distances are fractions of this width, so a zero width would drag nothing.
        assertTrue(w > 0);
        // Worked example: from page 2, two drags of 0.2w put the scroll at 1.6 pages, which is
        // position 1 with offset 0.6. Page 1 then fades to 1 - 0.6 = 0.4 and page 2 to 0.6, while
        // page 0 stays at 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(w * 0.2f);
        pager.fakeDragBy(w * 0.2f); // still right: offset shrinks 0.8 -> 0.6 on pages 1 and 2
        assertEquals(1f, pages.getItem(0).getView().getAlpha(), 0.001f);
        assertEquals(0.4f, pages.getItem(1).getView().getAlpha(), 0.02f);
        assertEquals(0.6f, pages.getItem(2).getView().getAlpha(), 0.02f);
        pager.endFakeDrag();

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Start on the last page must open login, clear the first-install flag and finish the
        // guide.
        pages.getItem(3).getView().findViewById(R.id.start_btn).performClick();
        assertEquals(LoginActivity.class, next(g));
        assertFalse(AppSetting.getInstance().isFirstInstall());
        assertTrue(g.isFinishing());
    }

    @Test
    public void a4_smsCode() {
        LoginActivity a = start(LoginActivity.class);
        TextView get = (TextView) a.findViewById(R.id.get_code_tv);
        ((EditText) a.findViewById(R.id.phone_et)).setText("12070010041");
        get.performClick();
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(get.isEnabled());

        ((EditText) a.findViewById(R.id.phone_et)).setText("13970010041");
        // For a valid number the button shows the 60 s countdown and is disabled at once. The
        // login button stays disabled until the code is confirmed sent.
        get.performClick();
        assertEquals("60s", get.getText().toString());
        assertFalse(get.isEnabled());
        assertFalse(a.findViewById(R.id.login_bt).isEnabled());
        waitFor("code sent", () -> a.findViewById(R.id.login_bt).isEnabled());
        assertEquals(a.getString(R.string.db_valid_code_get_success), toast());
        assertTrue(get.getText().toString().matches("\\d+s"));
        // The server holds a code only for the number that passed the check.
        assertNotNull(server.smsCode("13970010041"));
        assertNull(server.smsCode("12070010041"));
    }

    @Test
    public void a5_wrongCodeThenRightCodeWithCommunity() {
        String mobile = "13970010051";
        // The server knows this user with community c1, but clearing the cache leaves the app with
        // no signed-in user.
        login(mobile, "c1");
        AppSetting.getInstance().cleanUserCache();
        LoginActivity a = askCode(mobile);
        EditText code = (EditText) a.findViewById(R.id.validate_et);
        logInWith(a, "000000");
        waitFor("login refused", () -> "验证码错误或已失效".equals(toast()));
        // A refused code empties the code field and caches no user.
        assertEquals("", code.getText().toString());
        assertNull(AppSetting.getInstance().getBelneviaUser());

        // server.smsCode returns the code the server issued, so this login must succeed.
        logInWith(a, server.smsCode(mobile));
        waitFor("login", a::isFinishing);
        assertEquals(MainActivity.class, next(a));
        assertEquals(mobile, AppSetting.getInstance().getBelneviaUser().mobile);
        // The community comes from the server's record, not from location, because this user
        // already had one.
        assertEquals("c1", AppSetting.getInstance().getBelneviaUser().getAddress().communityId);
    }

    @Test
    public void a5_locatedCommunityIsSavedBeforeHome() {
        // Plants a last-known GPS fix before login, so this new user's community comes from
        // location. c2 must be cached and also saved on the server.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.236);
        fix.setLongitude(121.505);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String mobile = "13970010052";
        LoginActivity a = askCode(mobile);
        logInWith(a, server.smsCode(mobile));
        waitFor("home", a::isFinishing);
        assertEquals(MainActivity.class, next(a));
        assertEquals("c2", AppSetting.getInstance().getBelneviaUser().getAddress().communityId);
        // Holds either the address or the error, so one wait covers both outcomes.
        AtomicReference<Object> saved = new AtomicReference<>();
        new MyAddressModel(null, new IMyAddressModel.OnGetAddressListener() {
            public void onGetAddress(UserAddress address) { saved.set(address); }
            public void onGetAddressError(BelneviaError error) { saved.set(error); }
        }).getAddress();
        waitFor("address", () -> saved.get() != null);
        // If an error arrived, the cast fails and surfaces it.
        assertEquals("c2", ((UserAddress) saved.get()).communityId);
    }

    @Test
    public void a5_noFixOpensCommunityPicker() {
        // No fix is planted: the user is cached, but nothing starts until location gives up.
        String mobile = "13970010053";
        LoginActivity a = askCode(mobile);
        logInWith(a, server.smsCode(mobile));
        waitFor("user cached", () -> AppSetting.getInstance().getBelneviaUser() != null);
        assertNull(next(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // BDLocationPresenter gives up after 4 ticks of 1 s
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectCommunityActivity.class, classOf(picker));
        // The default of -1 tells a missing extra apart from the value 0 that marks opening from
        // login.
        assertEquals(0, picker.getIntExtra("changeActivity", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void a6_passwordLoginRefusalReachesFail() {
        // The failure listener stores only the error's message, so the assertion compares server
        // text.
        AtomicReference<Object> answer = new AtomicReference<>();
        new LoginModelImpl(new IloginModel.OnLoginListener() {
            public void onLoginSuccess(BelneviaUser u) { answer.set(u); }
            public void onLoginFail(BelneviaError error) { answer.set(error.message); }
        }).login("13970010061", "secret");
        waitFor("answer", () -> answer.get() != null);
        assertEquals("请使用短信验证码登录", answer.get()); // the server takes SMS codes only
    }

    /** The network is down: the code request and both logins report the network error; the screen waits no more. */
    @Test
    public void a6_networkFailureReachesTheLoginScreen() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        TextView get = (TextView) a.findViewById(R.id.get_code_tv);
        ((EditText) a.findViewById(R.id.phone_et)).setText("13970010062");
        // Each offline call pairs one action with the condition that marks its end. Here a failed
        // code request re-enables the button and shows the resend label.
        offline(get::performClick, "code refused", get::isEnabled);
        assertEquals("网络错误", toast());
        assertEquals("重新发送", get.getText().toString());

        get.performClick();
        waitFor("code sent", () -> a.findViewById(R.id.login_bt).isEnabled());
        EditText code = (EditText) a.findViewById(R.id.validate_et);
        // The emptied code field marks the failed login, as a5 also shows. Offline, the screen
        // must stay open.
        offline(() -> logInWith(a, server.smsCode("13970010062")), "login failed", () -> code.length() == 0);
        assertEquals("网络错误", toast());
        assertFalse(a.isFinishing());

        AtomicReference<Object> answer = new AtomicReference<>();
        offline(() -> new LoginModelImpl(new IloginModel.OnLoginListener() {
            public void onLoginSuccess(BelneviaUser u) { answer.set(u); }
            public void onLoginFail(BelneviaError error) { answer.set(error.message); }
        }).login("13970010062", "secret"), "password login failed", () -> answer.get() != null);
        assertEquals("网络错误", answer.get());
    }

    @Test
    public void a5_locationAskedAgainGetsAFreshTimeout() {
        // The presenter reports the planted fix as soon as the looper idles.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.236);
        fix.setLongitude(121.505);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        List<BDLocation> got = new ArrayList<>();
        // got::add records each report in order, with null standing for a timeout.
        BDLocationPresenter presenter = new BDLocationPresenter(app(), got::add);
        presenter.getBDLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(121.505, got.get(0).getLongitude(), 0.0001);

        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null); // no fix from now on
        presenter.getBDLocation();
        // With no fix, the second request times out within 5 s and reports null even though a fix
        // had been reported before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, got.size()); // the timeout reports after a fix had come before
        assertNull(got.get(1));
        presenter.getBDLocation();
        // Worked timing: after a timeout the third request has not reported at 2 s, but has by 2 +
        // 3 = 5 s, so its ticks restart from zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, got.size()); // and counts its 4 ticks afresh after a timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, got.size());
    }

    @Test
    public void baseQuerySendsItsRequestAndPassesOnEachAnswer() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // onNext and onError both store into answer, so either one ends the wait.
        new TestModel().getVoucher().subscribe(answer::set, answer::set);
        waitFor("the server's answer", () -> answer.get() != null);
        assertEquals("接口不存在", ((BelneviaError) answer.get()).message); // TestModel's dormant path is not served

        login("13970010063", "c1");
        // Resets the holder, because the wait below would otherwise pass on the earlier answer.
        answer.set(null);
        // The empty braces make an anonymous subclass, so UserInfoEntity stays recorded as its
        // superclass's type argument at runtime.
        new BaseModel<UserInfoEntity>() { }.baseQuery(BaseModel.BASE_URL + "/user/userCenter", new BelneViaParam())
                .subscribe(answer::set, answer::set);
        waitFor("user info", () -> answer.get() != null);
        assertEquals("13970010063", ((UserInfoEntity) answer.get()).mobile);

        answer.set(null);
        offline(() -> new TestModel().getVoucher().subscribe(answer::set, answer::set), "no connection", () -> answer.get() != null);
        // Offline, the raw Volley error reaches onError without being wrapped in BelneviaError.
        assertTrue(answer.get() instanceof NoConnectionError);
    }

    @Test
    public void a7_leaveTheApp() {
        // The first back press only shows the exit tip. The second finishes home and also the
        // other open screen, MineActivity.
        login("13970010071", "c1");
        MainActivity home = start(MainActivity.class);
        MineActivity mine = start(MineActivity.class);
        back(home);
        assertEquals(home.getString(R.string.app_exit_tips), toast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
        assertTrue(mine.isFinishing());

        AppSetting.getInstance().cleanUserCache();
        // Without a cached user, the login screen closes on a single back press.
        LoginActivity login = start(LoginActivity.class);
        back(login);
        assertTrue(login.isFinishing());
    }

    /** The chat opened from home and left twice before: one login screen per expired token or kick. */
    @Test
    public void a8_forcedLogout() {
        // Keeps the first login's user object, whose token the next login of the same number makes
        // stale.
        BelneviaUser stale = login("13970010081", "c1");
        ActivityController<ChattingActivity> chat = chatOpenedFromHomeThirdTime();
        login("13970010081", "c1"); // the same number logs in elsewhere: the first token is out of date
        // Putting the stale user back means the address request below is made with an outdated
        // token.
        AppSetting.getInstance().setCacheUser(stale);
        new MyAddressModel(null, new IMyAddressModel.OnGetAddressListener() {
            public void onGetAddress(UserAddress address) { }
            public void onGetAddressError(BelneviaError error) { }
        }).getAddress();
        waitFor("token out of date", chat.get()::isFinishing);
        assertNull(AppSetting.getInstance().getBelneviaUser());
        // Exactly one login screen is counted. Any handler left behind by the chats destroyed
        // earlier would show up here as extra starts.
        assertEquals(1, loginScreensStarted());
        // Tears down this chat so it does not react during the second half.
        chat.pause().stop().destroy();

        login("13970010082", "c1");
        chat = chatOpenedFromHomeThirdTime();
        // The kick needs an IM session to kick.
        waitFor("im login", OpenImApi::isLogin);
        ImHub.kick(YWAPI.getIMKitInstance().getIMCore().getLoginUserId()); // signed in on another device: code -3
        waitFor("kicked", chat.get()::isFinishing);
        assertEquals("您的账号在其他移动设备上登录", toast());
        assertNull(AppSetting.getInstance().getBelneviaUser());
        assertEquals(1, loginScreensStarted());
    }

    /**
     * Opens the chat from home's floating button three times, destroying each earlier one. It
     * returns the third, which is still live.
     */
    private static ActivityController<ChattingActivity> chatOpenedFromHomeThirdTime() {
        MainActivity home = start(MainActivity.class);
        ActivityController<ChattingActivity> chat = null;
        for (int i = 0; i < 3; i++) {
            if (chat != null) chat.pause().stop().destroy();
            // Drains the start record, so only starts after the last opening are counted later.
            loginScreensStarted();
            home.findViewById(R.id.fab).performClick();
            // Builds the chat from the intent home actually started, keeping any extras it
            // carries.
            chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        }
        return chat;
    }

    /** Takes every started activity off the record; counts the login screens among them. */
    private static int loginScreensStarted() {
        int n = 0;
        // Pops starts until none remain, so a second call counts from zero.
        for (Intent i; (i = shadowOf((android.app.Application) app()).getNextStartedActivity()) != null; ) {
            if (LoginActivity.class == classOf(i)) n++;
        }
        return n;
    }

    @Test
    public void rules_mobileNumberAndNoCodeBodies() {
        // Numbers that are accepted: eleven digits beginning 13 or 19. Rejected: null, empty, a 12
        // prefix, ten or twelve digits, a letter, or a leading space.
        assertTrue(AndroidTools.isMobileNO("13912345678"));
        assertTrue(AndroidTools.isMobileNO("19912345678"));
        for (String bad : new String[]{null, "", "12912345678", "1391234567", "139123456789", "1391234567a", " 13912345678"}) {
            assertFalse(bad, AndroidTools.isMobileNO(bad));
        }
        assertEquals(102030, JsonUtil.getInt("{\"code\":102030,\"message\":\"x\"}", "code", -99));
        // Each body that is not a JSON object with a numeric code yields the default -99. This
        // covers null, empty, literal null, an array, a bare string, HTML, a missing key and a
        // null value.
        for (String body : new String[]{null, "", "null", "[{\"code\":1}]", "\"code\"", "<html>", "{\"userNo\":\"U1\"}", "{\"code\":null}"}) {
            assertEquals(body, -99, JsonUtil.getInt(body, "code", -99));
        }
    }
}
