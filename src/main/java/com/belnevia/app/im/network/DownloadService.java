/*
 * Starts a download for the URL carried in its start intent and listens for download-complete
 * broadcasts while it is alive. Each start registers a fresh DownloadReceiver before queueing the
 * download, and onDestroy unregisters it. Binding returns null.
 */
package com.belnevia.app.im.network;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.belnevia.app.im.BelneViaApplication;

public class DownloadService extends Service {
	public static final String downloadUrl = "downloadUrl";
	private DownloadManager dm;
	private long enqueue;
	private BroadcastReceiver receiver;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}




	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String downloadurl = null;
		// Unregistering the previous receiver keeps repeated starts from stacking several
		// registrations.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new DownloadReceiver();
		// With START_STICKY the system may restart the service with a null intent; the URL then
		// stays null.
		if (intent != null) {
			downloadurl = intent.getStringExtra(downloadUrl);
		}
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		DownloadManger.download(BelneViaApplication.getInstance(), downloadurl);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
