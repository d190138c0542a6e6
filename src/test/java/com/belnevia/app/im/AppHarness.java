package com.belnevia.app.im;

import android.os.Looper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.model.IMyAddressModel;
import com.belnevia.app.im.model.IValidateCodeModel;
import com.belnevia.app.im.model.IloginModel;
import com.belnevia.app.im.model.impl.BaseModel;
import com.belnevia.app.im.model.impl.LoginModelImpl;
import com.belnevia.app.im.model.impl.MyAddressModel;
import com.belnevia.app.im.model.impl.ValidateCodeModel;
import com.belnevia.app.im.network.VolleyUtil;
import com.belnevia.app.im.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared test setup: the backend stand-in once per JVM, BASE_URL on it before any model loads, a bounded looper wait. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppHarness {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.get();
        BaseModel.BASE_URL = server.baseUrl();
    }

    /** Each test gets a fresh EventBus: screens that earlier tests left open (never destroyed) hear nothing. */
    @Before
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The IM stand-in's kit lives as long as the JVM and each test's Application adds its connection listener: earlier ones go. */
    @Before
    public void dropEarlierApplicationsImListeners() throws Exception {
        Field own = BelneViaApplication.class.getDeclaredField("mYWConnectionListenerImpl");
        own.setAccessible(true);
        Object current = own.get(RuntimeEnvironment.getApplication());
        Field all = YWIMCore.class.getDeclaredField("mConnectionListeners");
        all.setAccessible(true);
        ((List<?>) all.get(YWAPI.getIMKitInstance().getIMCore())).removeIf(l -> l.getClass() == current.getClass() && l != current);
    }

    /**
     * Volley hands its answers to the main looper, which each test ends by clearing: a request left unanswered would hold
     * back every later request to its URL (Volley queues one at a time per cache key), so each test waits for its own.
     */
    @After
    public void answerPendingRequests() throws Exception {
        Field queue = VolleyUtil.class.getDeclaredField("sQueue");
        queue.setAccessible(true);
        if (queue.get(null) == null) return;
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> inFlight = (Set<?>) current.get(queue.get(null));
        waitFor("requests answered", () -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
    }

    /** Runs the main looper (Volley answers and IM callbacks arrive there) until the condition holds, at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the request with the network down (requests made meanwhile fail with no connection) until it is answered. */
    protected static void offline(Runnable request, String what, BooleanSupplier answered) throws Exception {
        Field queue = VolleyUtil.class.getDeclaredField("sQueue");
        queue.setAccessible(true);
        Object online = queue.get(null);
        RequestQueue down = new RequestQueue(new NoCache(), r -> {
            throw new NoConnectionError();
        }, 1);
        down.start();
        queue.set(null, down);
        try {
            request.run();
            waitFor(what, answered);
        } finally {
            queue.set(null, online);
            down.stop();
        }
    }

    /** Logs a user in with the SMS code through the app's own models and caches it; communityId null leaves it without one. */
    protected static BelneviaUser login(String mobile, String communityId) {
        final AtomicReference<Object> result = new AtomicReference<>();
        new ValidateCodeModel(new IValidateCodeModel.ValidateCodeListener() {
            public void onValidateCodeResponse(String code) { result.set(code == null ? "" : code); }
            public void onValidateCodeFail(BelneviaError error) { result.set(error); }
        }).getValidateCode(mobile);
        waitFor("sms code", () -> result.get() != null);
        result.set(null);
        new LoginModelImpl(new IloginModel.OnLoginListener() {
            public void onLoginSuccess(BelneviaUser user) { result.set(user); }
            public void onLoginFail(BelneviaError error) { result.set(error); }
        }).loginByCode(mobile, server.smsCode(mobile));
        waitFor("login", () -> result.get() != null);
        BelneviaUser user = (BelneviaUser) result.get();
        AppSetting.getInstance().setCacheUser(user);
        if (communityId != null) {
            final UserAddress address = new UserAddress();
            address.communityId = communityId;
            address.communityName = communityId;
            address.districtId = "0";
            address.address = "1号楼101";
            result.set(null);
            new MyAddressModel(new IMyAddressModel.OnAddAddressListener() {
                public void onAddAddress() { result.set(address); }
                public void onAddAddressError(BelneviaError error) { result.set(error); }
            }, null).addAddress(address);
            waitFor("address", () -> result.get() != null);
            user.address = (UserAddress) result.get();
            AppSetting.getInstance().setCacheUser(user);
        }
        return user;
    }
}
