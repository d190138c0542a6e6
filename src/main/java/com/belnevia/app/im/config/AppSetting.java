/*
 * Keeps app settings and the logged-in user in the private "belnevia_setting" preferences, as one
 * instance tied to the current application context. The user is parsed from JSON when the instance
 * is built and then served from memory. Every setter writes through with apply, so an immediate
 * read sees the new value while the disk write finishes in the background.
 */
package com.belnevia.app.im.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.belnevia.app.im.BelneViaApplication;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.UserInfoEntity;
import com.belnevia.app.im.model.impl.BaseModel;
import com.belnevia.app.im.util.JsonUtil;
import com.belnevia.app.im.util.StringUtils;

import java.net.URI;

/**
 * App preferences and the logged-in user (kept as JSON), in one SharedPreferences file.
 */
public class AppSetting {

	/** Folder name under the external storage root (DownloadManager takes it as a public dir type). */
	public static final String STORE_ROOT = "belnevia360";
	/**
	 * Computed once at class load, so every storage path below is fixed for the life of the
	 * process.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + STORE_ROOT;
	public static final String VOICE_ROOT = ROOT + "/voice";
	public static final String IMAGE_ROOT = ROOT + "/image";
	public static final String TASK_ROOT = ROOT + "/task";
	public static final String LOGO_ROOT = ROOT + "/logo";

	private static final String KEY_USER = "user";
	private static final String KEY_FIRST_INSTALL = "firstInstall";
	private static final String KEY_FIRST_TIPS = "firstTips";
	private static final String KEY_NEED_DELETE_ORDER = "needDeleteOrder";

	private static AppSetting sInstance;

	private final Context mContext;
	private final SharedPreferences mPreferences;
	private BelneviaUser mUser;

	private AppSetting(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences("belnevia_setting", Context.MODE_PRIVATE);
		mUser = JsonUtil.parseJsonObj(mPreferences.getString(KEY_USER, null), BelneviaUser.class);
	}

	public static synchronized AppSetting getInstance() {
		Context app = BelneViaApplication.getInstance();
		// A different application instance rebuilds the singleton, which reloads the user from
		// preferences.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new AppSetting(app);
		}
		return sInstance;
	}

	/**
	 * Server paths are relative to the host of BaseModel.BASE_URL; absolute URLs pass through.
	 */
	public static String getFullUrl(String path) {
		if (StringUtils.isBlank(path)) {
			return "";
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		URI base = URI.create(BaseModel.BASE_URL);
		// Only the scheme and authority of BASE_URL are kept, so any path in the base is dropped;
		// "img/a.png" and "/img/a.png" give the same URL because the slash is added only when
		// missing.
		return base.getScheme() + "://" + base.getRawAuthority() + (path.startsWith("/") ? "" : "/") + path;
	}

	/**
	 * @return the cached user, null when logged out. Callers change it and then call setCacheUser.
	 */
	public BelneviaUser getBelneviaUser() {
		return mUser;
	}

	public void setCacheUser(BelneviaUser user) {
		mUser = user;
		// Putting a null value removes the key from the preferences.
		mPreferences.edit().putString(KEY_USER, user == null ? null : JsonUtil.parseObj2Json(user)).apply();
	}

	public void cleanUserCache() {
		setCacheUser(null);
	}

	/**
	 * Copies only the non-null fields of info onto the cached user, then saves it. Does nothing
	 * when no user is cached; otherwise a null info throws NullPointerException.
	 */
	public void updateUserInfo(UserInfoEntity info) {
		if (mUser == null) {
			return;
		}
		if (info.userName != null) mUser.userName = info.userName;
		if (info.photoUrl != null) mUser.photoUrl = info.photoUrl;
		if (info.mobile != null) mUser.mobile = info.mobile;
		if (info.address != null) mUser.address = info.address;
		setCacheUser(mUser);
	}

	/**
	 * @return the user's token, "" when logged out (every request carries it)
	 */
	public String getLoginToken() {
		// A missing user and a user without a token both give the empty string, never null.
		return mUser == null || mUser.token == null ? "" : mUser.token;
	}

	public String getUserNo() {
		return mUser == null ? null : mUser.userNo;
	}

	/**
	 * True until false is stored through setFirstInstall; getFirstTips defaults the same way.
	 */
	public boolean isFirstInstall() {
		return mPreferences.getBoolean(KEY_FIRST_INSTALL, true);
	}

	public void setFirstInstall(boolean firstInstall) {
		mPreferences.edit().putBoolean(KEY_FIRST_INSTALL, firstInstall).apply();
	}

	public boolean getFirstTips() {
		return mPreferences.getBoolean(KEY_FIRST_TIPS, true);
	}

	public void setFirstTips(boolean firstTips) {
		mPreferences.edit().putBoolean(KEY_FIRST_TIPS, firstTips).apply();
	}

	/**
	 * Holds a single order id: each set replaces the last, and an unset value reads as the empty
	 * string.
	 */
	public String getNeedDeleteOrder() {
		return mPreferences.getString(KEY_NEED_DELETE_ORDER, "");
	}

	public void setNeedDeleteOrder(String orderId) {
		mPreferences.edit().putString(KEY_NEED_DELETE_ORDER, orderId).apply();
	}

	/**
	 * Shares the file with the fixed keys above, so a caller's key equal to one of them overwrites
	 * that setting.
	 */
	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void setString(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}
}
