/*
 * Sets up the process-wide application object. On startup it stores itself as a static singleton
 * and initializes the IM SDK only when the process name has no colon. Image loading, analytics,
 * push debug logging, storage directories and the database are then set up in every process. The
 * IM setup registers custom messages, the app key, SDK logging, push notifications and one shared
 * connection listener. That listener shows a toast and posts a kick event on the global EventBus
 * when the disconnect code is -3. A static conversation field with a getter and setter is shared
 * across the app.
 */
package com.belnevia.app.im;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wxlib.util.SysUtil;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.config.ConfigConstants;
import com.belnevia.app.im.db.DatabaseManager;
import com.belnevia.app.im.entity.event.ImKickEvent;
import com.belnevia.app.im.openim.CustomSampleHelper;
import com.belnevia.app.im.openim.NotificationInitSampleHelper;
import com.belnevia.app.im.openim.OpenImApi;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class BelneViaApplication extends MultiDexApplication {

    // 应用的APP_KEY，请务必手动设置成为自己申请的
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Null until onCreate runs; set once per process, since each process creates its own
     * Application.
     */
    public static BelneViaApplication instance;
    public static YWConversation ywConversation;

    public static YWConversation getYwConversation() {
        return ywConversation;
    }

    public static void setYwConversation(YWConversation ywConversation) {
        BelneViaApplication.ywConversation = ywConversation;
    }

	@Override
	public void onCreate(){
		super.onCreate();
		// Assigned before the IM setup so that getInstance() returns this object in later
		// callbacks, such as the toast in the disconnect listener.
		instance = this;
        SysUtil.setApplication(this);
        // IM初始化要注意：ui进程才要初始化IM sdk
        if (isMainProcess(getApplicationContext())) {
            initYWSDK();
        }
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
		//初始化友盟统计
		MobclickAgent.updateOnlineConfig(this);
		// 开启信鸽debug模式
        XGPushConfig.enableDebug(this, true);
        // Runs in every process, not only the main one, and before the database is initialized.
        initStoreDir();
		DatabaseManager.init(this,1);
    }

    private boolean isMainProcess(Context context) {

        String processName = SysUtil.getCurProcessName(context);

        // A private process is named with a colon suffix, so "com.belnevia.app.im:xg" counts as
        // secondary and "com.belnevia.app.im" as main.
        return (!processName.contains(":")); //不包含  : 则认为是主进程

    }

    public static BelneViaApplication getInstance() {
        return instance;
    }


    public void initYWSDK() {

        // 注册自定义消息
        CustomSampleHelper.initCustom();

        // 设置appKey
        YWAPI.init(this, BuildConfig.OPEN_IM_KEY);
        // 开启调试日志
        YWAPI.enableSDKLogOutput(true);

        // 初始化消息Push
        NotificationInitSampleHelper.init();

        // 添加连接通知接收器
        addConnectionListener();
    }

    private void addConnectionListener() {
        YWIMKit ywimKit = OpenImApi.getYWIMKitInstance();
        YWIMCore imCore = ywimKit.getIMCore();
        // 注册网络连接状态回调
        imCore.removeConnectionListener(mYWConnectionListenerImpl);
        imCore.addConnectionListener(mYWConnectionListenerImpl);

    }
    
    //全局注册一个，处理Im的连接事件
    private YWConnectionListenerImpl mYWConnectionListenerImpl = new YWConnectionListenerImpl();

    private class YWConnectionListenerImpl implements IYWConnectionListener {

        @Override
        public void onDisconnect(int code, String info) {
            // -3：账号在其他设备登录，被踢下线
            if (code == -3) {
                // Any other disconnect code is ignored here. For -3, the user sees the toast
                // first, then subscribers to ImKickEvent react to the kick.
                ToastOfJH.showToast(getInstance(), "您的账号在其他移动设备上登录");
                EventBus.getDefault().post(new ImKickEvent());
            }
        }

        @Override
        public void onReConnecting() {

        }

        @Override
        public void onReConnected() {

        }
    }


    /**
     * Unlike the private overload, this checks the running-process list and needs an entry with
     * the current pid and a name exactly equal to the package name. It returns false when no such
     * entry is found.
     */
    public boolean isMainProcess(){

        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        String mainProcessName = getPackageName();

        int myPid =android.os.Process.myPid();

        for(ActivityManager.RunningAppProcessInfo info : processInfos){

            if(info.pid == myPid && mainProcessName.equals(info.processName)){

                return true;

            }

        }

        return false;

    }

	 //判断app 自定义的目录是否已经存在.
	public void initStoreDir(){
		// mkdirs also creates any missing parent folders, so each root path can be nested under
		// folders that do not yet exist.
		File file =  new File(AppSetting.VOICE_ROOT);
		File photoFile = new File(AppSetting.IMAGE_ROOT);
		File taskFile = new File(AppSetting.TASK_ROOT);
		File logoFile = new File(AppSetting.LOGO_ROOT);

		if(!logoFile.exists()){
			logoFile.mkdirs();
		}
		if(!file.exists()){
			file.mkdirs();
		}
		if (!photoFile.exists()) {
			photoFile.mkdirs();
		}
		if (!taskFile.exists()) {
			taskFile.mkdirs();
		}
	}
}
