/*
 * Queues a download through the system DownloadManager, typed as an Android package and saved
 * under a fixed file name in the AppSetting.STORE_ROOT public folder. Blank URLs are ignored.
 * Otherwise the request allows mobile and Wi-Fi but not roaming, and shows progress in the
 * notification bar and the downloads list.
 */
package com.belnevia.app.im.network;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.util.StringUtils;

public class DownloadManger {

	public static void download(Context context, String url) {
		if (StringUtils.isBlank(url))
			return;
		String serviceString = Context.DOWNLOAD_SERVICE;
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(serviceString);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 移动和wifi网络都能下载
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		// 不允许漫游网络
		request.setAllowedOverRoaming(false);
		// 设置通知标题和描述
		request.setTitle("大白管家");
		request.setDescription("下载中");
		request.setMimeType("application/vnd.android.package-archive");
		// 在通知栏显示下载过程
		request.setShowRunningNotification(true);
		// 使下载文件在下载列表中显示
		request.setVisibleInDownloadsUi(true);
		// 设置下载路径和文件名
		request.setDestinationInExternalPublicDir(AppSetting.STORE_ROOT, "dabaiguanjia.apk");
		// 将下载请求加入下载队列
		downloadManager.enqueue(request);

	}
}
