/*
 * Settings screen with three actions: open the about screen, ask the update presenter for a
 * version check, and log out. Logging out broadcasts a "finish" intent, clears the cached user and
 * unregisters push. It then deletes stored messages, signs out of the IM service without waiting
 * for its callback, and opens the login screen.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.belnevia.app.im.R;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.openim.OpenImApi;
import com.belnevia.app.im.presenter.UpdatePresenter;
import com.tencent.android.tpush.XGPushManager;

/**
 * The activity is the click listener for all three views and tells them apart by id in onClick.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    View mAboutBtn;
    View mUpdateBtn;
    private TextView mSettingsExitTv;

    UpdatePresenter mUpdatePresenter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        findViews();
        init();
    }

    private void findViews() {
        mAboutBtn = findViewById(R.id.setting_aboutBtn);
        mUpdateBtn = findViewById(R.id.setting_updateBtn);
        mSettingsExitTv = (TextView) findViewById(R.id.settings_exit_tv);
    }

    private void init() {
        initToolbar();

        mAboutBtn.setOnClickListener(this);
        mUpdateBtn.setOnClickListener(this);
        mSettingsExitTv.setOnClickListener(this);

        mUpdatePresenter = new UpdatePresenter(this);
    }

    private void initToolbar() {
        setToolBarTitle("设置");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_aboutBtn:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_updateBtn:
                mUpdatePresenter.checkAppVesion(true);
                break;
            case R.id.settings_exit_tv:
                // Sent application-wide, so every receiver registered for the "finish" action is
                // notified; the intent carries no extras.
                getApplication().sendBroadcast(new Intent("finish"));
                // The local steps run in order (user cache, push registration, stored messages)
                // before the remote sign-out is started.
                AppSetting.getInstance().cleanUserCache();

                XGPushManager.unregisterPush(this);

                MessageDao.getInstance().deleteAllMessage();

                // Every callback method is empty and the login screen is started right after this
                // call, so nothing waits on the sign-out result.
                OpenImApi.getYWIMKitInstance().getLoginService().logout(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {

                    }

                    @Override
                    public void onError(int arg0, String arg1) {

                    }

                    @Override
                    public void onProgress(int arg0) {

                    }
                });

                startActivity(new Intent(mActivity, LoginActivity.class));

                break;
        }
    }
}
