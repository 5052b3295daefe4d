/*
 * Downloads an APK with the system DownloadManager and opens the package installer when that
 * download completes. A caller starts the service with the version name and APK URL as extras;
 * each start replaces the completion receiver, enqueues a new download and remembers its id. The
 * receiver ignores completions for other ids, and both an install attempt and a failed enqueue
 * stop the service.
 */
package com.cyvalia.my.setting;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.cyvalia.R;
import com.cyvalia.common.utils.FileUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ToastUtils;

public class UpgradeService extends Service {

	private DownloadManager manager;
	private DownloadCompleteRecevier receiver;
	private String serverVerName;
	private String apkUrl;
	/**
	 * Id of the most recent enqueued download; only its completion triggers an install.
	 */
	private long id;
	private static final String TAG = "_UpdateService";

	public static final String EXTRA_VER_NAME = "ver_name";
	public static final String EXTRA_APK_URL = "apk_url";
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no download; the service just defers to the default behaviour.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		serverVerName = intent.getStringExtra(EXTRA_VER_NAME);
		apkUrl = intent.getStringExtra(EXTRA_APK_URL);

		// The old receiver is unregistered before a new one is made, so a second start does not
		// leave two receivers listening.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new DownloadCompleteRecevier();
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		downloadNewVersion();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private class DownloadCompleteRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "DownloadCompleteRecevier->onReceive");
			// The key has the same value as DownloadManager.EXTRA_DOWNLOAD_ID; a missing extra
			// gives -1, which does not equal an id from enqueue.
			long completeId = intent.getLongExtra("extra_download_id", -1);
			if (id == completeId) {
				Uri uri = manager.getUriForDownloadedFile(id);
				Log.d(TAG, "download finish uri = " + uri);
				installApk(uri);
			}
		}
	}

	private void downloadNewVersion() {
		try {
			manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

			Log.d(TAG, "URL_UPDATE_APK = " + apkUrl);
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(apkUrl));
			// The file is saved in the public Downloads folder under a name derived from the URL.
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					FileUtils.parseFilename(apkUrl));
			request.setMimeType(APK_MIME_TYPE);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// App name and version name are joined directly, with no separator.
			request.setTitle(getResources().getString(R.string.app_name)
					+ serverVerName);
			id = manager.enqueue(request);
			ToastUtils.show(R.string.start_update);
		} catch (Exception e) {
			LogUtils.i("devlog", e.toString());
			stopSelf();
		}
	}

	private void installApk(Uri uri) {
		Intent apkIntent = new Intent();
		apkIntent.setAction(Intent.ACTION_VIEW);
		apkIntent.setDataAndType(uri, APK_MIME_TYPE);
		// NEW_TASK is needed to start an activity from a service context, and the read grant lets
		// the installer open the downloaded file's URI.
		apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(apkIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		// The service stops whether or not an installer activity was found.
		stopSelf();
	}
}
