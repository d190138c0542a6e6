package com.belnevia.app.im.network;

import android.content.Intent;

import com.belnevia.app.im.config.AppSetting;

/**
 * The APK download of DownloadService, with the URL that UpdatePresenter stored under "download".
 */
public class UpdateService extends DownloadService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent download = intent == null ? new Intent() : new Intent(intent);
		download.putExtra(downloadUrl, AppSetting.getInstance().getString("download"));
		return super.onStartCommand(download, flags, startId);
	}
}
