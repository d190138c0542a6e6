/*
 * Shows a chat screen with one fixed customer-service contact and sends queued messages into it.
 * createActivityView registers for sticky EventBus events and may clear stored messages and
 * request express pushes. It then either builds the chatting fragment at once, or shows loading
 * and starts an OpenIM login whose success callback builds it. Once the fragment exists, the
 * intent's push text and a one-time tips message are sent through ConversationHelper. The event
 * handlers react to kicks, token expiry, VIP purchase commands and loading changes, and onResume
 * marks all conversations read while logged in.
 */
package com.belnevia.app.im.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.belnevia.app.im.BuildConfig;
import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.ImView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.entity.CustomPushMessage;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.event.BuyVipEvent;
import com.belnevia.app.im.entity.event.ImKickEvent;
import com.belnevia.app.im.entity.event.PayCompleteEvent;
import com.belnevia.app.im.entity.event.PayViewClickEvent;
import com.belnevia.app.im.entity.event.ShowLoadingEvent;
import com.belnevia.app.im.entity.event.TokenOutOfDateEvent;
import com.belnevia.app.im.openim.ConversationHelper;
import com.belnevia.app.im.openim.OpenImApi;
import com.belnevia.app.im.openim.YWMessageUtils;
import com.belnevia.app.im.presenter.CommandPresenter;
import com.belnevia.app.im.presenter.OpenImPresenter;
import com.belnevia.app.im.presenter.SyncImPushPresenter;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ResourceManger;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Hosts the OpenIM chatting fragment for one fixed EService contact. If no IM session exists it
 * logs in first and sets up the chat in onLoginIMSuccess.
 */
public class ChattingActivity extends BaseActivity implements ImView {

    /**
     * Intent extra keys: EXPRESS_MSG is only checked for presence of any serializable value, while
     * CUSTOM_MSG and XG_MESSAGE carry the text to send into the chat.
     */
    public static final String EXPRESS_MSG = "express_msg";
    public static final String CUSTOM_MSG = "custom_msg";
    public static final String XG_MESSAGE = "XGMessage";
    private CommandPresenter commandPresenter;

    private BroadcastReceiver receiver;
    private CustomPushMessage customPushMessage;
    private OpenImPresenter openImPresenter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        commandPresenter = new CommandPresenter(this);
        openImPresenter = new OpenImPresenter(this);
        // Sticky registration hands any sticky event posted before this activity existed, such as
        // a BuyVipEvent, straight to the matching onEvent method; onDestroy unregisters.
        EventBus.getDefault().registerSticky(this);

        // Any non-null express extra deletes every message in MessageDao before express pushes are
        // requested again.
        if (getIntent().getSerializableExtra(EXPRESS_MSG) != null) {
            SyncImPushPresenter syncImPushPresenter = new SyncImPushPresenter();
            MessageDao.getInstance().deleteAllMessage();
            syncImPushPresenter.requestExpressPush();
        }
        // With an active IM session the chat is set up here; otherwise it waits for
        // onLoginIMSuccess, which repeats the fragment, tips and push steps but not
        // sendCustomMessage.
        if (OpenImApi.isLogin()) {
            createFragment();
            sendXGPushMessage();
            sendCustomMessage();
            sendBelneviaTipsMeessage();

        } else {
            showLoading();

            BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();
            // With no cached user or no OpenIM id, no login starts, so the loading shown above
            // stays until a ShowLoadingEvent or a login callback hides it.
            if (belneviaUser != null && belneviaUser.getOpenimID() != null) {
                openImPresenter.login(AppSetting.getInstance().getBelneviaUser().getOpenimID(), "YOUR_OPENIM_PASSWORD");
            }
        }

    }

    /**
     * Sends the CUSTOM_MSG text through YWMessageUtils directly; a missing extra sends nothing.
     */
    private void sendCustomMessage() {
        Intent intent = getIntent();
        if (intent.getStringExtra(CUSTOM_MSG) != null) {
            String customText = intent.getStringExtra(CUSTOM_MSG);
            YWMessageUtils.sendCustomMessage(customText);
        }
    }

    /**
     * Wraps the XG_MESSAGE text as a custom YWMessage and sends it via ConversationHelper; the
     * extra is re-read on each call, so each call sends the same text again.
     */
    private void sendXGPushMessage() {
        Intent intent = getIntent();
        if (intent.getStringExtra(XG_MESSAGE) != null) {
            String pushText = intent.getStringExtra(XG_MESSAGE);
            YWMessage ywMessage = YWMessageUtils.createCustomMessage(pushText);
            ConversationHelper.getInstatnce().sendCustomMessage(ywMessage);
        }
    }



    /**
     * The stored flag is cleared before the send, so the tips string goes out only while the flag
     * is still true and later calls skip it.
     */
    private void sendBelneviaTipsMeessage() {
        if (AppSetting.getInstance().getFirstTips()) {
            AppSetting.getInstance().setFirstTips(false);
            YWMessage ywMessage = YWMessageUtils.createCustomMessage(ResourceManger.getString(this, R.string.dabaiguanjia_tips));
            ConversationHelper.getInstatnce().sendCustomMessage(ywMessage);
        }
    }


    private void createFragment() {
        // The static kit is nulled just before getYWIMKitInstance is called, and the result is the
        // source of both the fragment and the contact service configured below.
        OpenImApi.ywimKit = null;
        YWIMKit ywimKit = OpenImApi.getYWIMKitInstance();
        // Every chat opened here targets the one BELNEVIA_SERVICE account from the build config,
        // built with a second argument of 0.
        EServiceContact contact = new EServiceContact(BuildConfig.BELNEVIA_SERVICE, 0);
        Fragment fragment = ywimKit.getChattingFragment(contact);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the replace run even after state is saved, which matters
        // because this is also reached from the asynchronous login callback; the transaction may
        // then be lost on restore.
        transaction.replace(R.id.chat_container, fragment).commitAllowingStateLoss();
        IYWContactService contactService = ywimKit.getIMCore().getContactService();
        // Same-app contacts: every userId gets the current Belnevia user's avatar and name.
        contactService.setContactProfileCallback(new IYWContactProfileCallback() {

            @Override
            public Intent onShowProfileActivity(String userId) {
                // No profile intent is supplied for same-app contacts.
                return null;
            }

            @Override
            public IYWContact onFetchContactInfo(final String userId) {
                return new IYWContact() {

                    public String getUserId() {
                        return userId;
                    }


                    public String getAppKey() {
                        return null;
                    }


                    // The user is looked up on every call, so the avatar follows the current
                    // cached Belnevia user.
                    public String getAvatarPath() {
                        // No cached user (signed out meanwhile) or no photo gives no avatar path.
                        BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();
                        return belneviaUser == null ? null : belneviaUser.photoUrl;
                    }


                    public String getShowName() {
                        BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();
                        String nickName = belneviaUser == null ? null : belneviaUser.userName;
                        // Falls back to a fixed Chinese name when the user is null or its userName
                        // is empty.
                        return StringUtils.isEmpty(nickName) ? "大白管家" : nickName;
                    }
                };
            }
        });
        // Cross-app contacts all get the bundled butler drawable and the same fixed name, whatever
        // appKey or userId is asked for.
        contactService.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
            @Override
            public IYWContact onFetchContactInfo(String appKey, final String userId) {
                return new IYWContact() {
                    public String getUserId() {
                        return userId;
                    }


                    public String getAppKey() {
                        return null;
                    }


                    public String getAvatarPath() {
                        // The path is the drawable's resource id as a decimal string, not a file
                        // path or URL.
                        return String.valueOf(R.drawable.ic_butler_avatar);
                    }


                    public String getShowName() {
                        return "大白管家";
                    }
                };
            }

            @Override
            public Intent onShowProfileActivity(String appKey, String userId) {
                return null;
            }

            @Override
            public void updateContactInfo(Contact contact) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pairs with registerSticky in createActivityView so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("MainActivity", "onResume");
        // Any exception from analytics or the IM core is swallowed, so these calls never make
        // resuming fail.
        try {
            MobclickAgent.onResume(this);
            if (OpenImApi.isLogin()) {
                YWIMKit ywimKit = OpenImApi.getYWIMKitInstance();
                // Each resume while logged in clears the unread state of every conversation.
                ywimKit.getIMCore().getConversationService().markAllReaded();
            }
        } catch (Exception e) {
        }
    }

    public void onEvent(PayViewClickEvent event) {

    }

    public void onEvent(PayCompleteEvent event) {
        if (event.getResultCode() == PayCompleteEvent.SUCCESS) {

        }
    }

    /**
     * Being kicked offline clears the cached user and replaces this screen with LoginActivity.
     */
    public void onEvent(ImKickEvent imKickEvent) {
        YWLog.i("LoginSampleHelper", "被踢下线");
        AppSetting.getInstance().cleanUserCache();
        final Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
        finish();
    }

    /**
     * Token expiry clears the cached user, opens LoginActivity and broadcasts the app-wide
     * "finish" action; this handler does not call finish itself.
     */
    public void onEvent(TokenOutOfDateEvent event) {
        AppSetting.getInstance().cleanUserCache();
        startActivity(new Intent(this, LoginActivity.class));
        getApplication().sendBroadcast(new Intent("finish"));
    }

    public void onEvent(BuyVipEvent buyVipEvent) {
        // removeStickyEvent returns true only for the call that actually removes this event, so
        // the command runs once even if the same sticky event is delivered again.
        if (EventBus.getDefault().removeStickyEvent(buyVipEvent)) {
            commandPresenter.getCommandByKeyWord(buyVipEvent.getCommandParam());
        }
    }


    /**
     * Lets other components toggle this activity's loading indicator by posting a
     * ShowLoadingEvent.
     */
    public void onEvent(ShowLoadingEvent pEvent) {
        if (pEvent.mShowLoading) {
            showLoading();
        } else {
            hiddenLoading();
        }
    }


    @Override
    public void onLoginIMSuccess() {
        // Hides the loading shown in createActivityView and runs the deferred setup, building the
        // fragment before the sends just as the logged-in path does.
        hiddenLoading();
        createFragment();
        sendBelneviaTipsMeessage();
        sendXGPushMessage();
    }

    @Override
    public void onLoginIMFail(BelneviaError belneviaError) {
        hiddenLoading();
        String message = "登录失败";
        // A null error or a blank message falls back to a fixed Chinese failure text; either way
        // the toast is shown and this screen closes.
        if (belneviaError != null && !StringUtils.isBlank(belneviaError.message)) {
            message = belneviaError.message;
        }
        ToastOfJH.showToast(getApplicationContext(), message);
        finish();
    }
}
