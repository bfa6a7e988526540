/*
 * Hands an APK download to the system DownloadManager. The file is saved as name in a public
 * external directory named after the package, titled with the app label, with a notification shown
 * while it runs and after it completes. The call returns as soon as the request is enqueued.
 */
package com.android.app.lib.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * description ：使用系统 DownloadManager 下载安装包
 */
public class DownloadManagerUtils {
	public static void download(String url, String name) {
		DownloadManager downManager = (DownloadManager) AppUtils.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalPublicDir(AppUtils.getPackageName(), name);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setTitle(AppUtils.getAppName());
		request.setMimeType("application/vnd.android.package-archive");
		downManager.enqueue(request);
	}
}
