/*
 * Downloads an update APK with the system DownloadManager and opens the installer when that
 * download finishes. onStartCommand takes the URL and version name from the intent, registers a
 * completion receiver once and enqueues the download. The receiver matches each finished download
 * against the stored id and hands the file URI to installApk, which then stops the service.
 * onDestroy unregisters the receiver.
 */
package com.cyvalia.mine.setting;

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
    private static final String TAG = "_UpdateService";
    private String serverVerName; // 服务器端最新版本号
    private String apkUrl;
    // DownloadManager
    private DownloadManager manager;
    // 下载的obId
    private long id;
    // 广播接受者，接收下载状态
    private DownloadCompleteRecevier receiver;
    // apk 格式 mime type
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static final String EXTRA_APK_URL ="apk_url" ;
    public static final String EXTRA_VER_NAME ="ver_name" ;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent carries no URL, so nothing is downloaded.
            return super.onStartCommand(intent, flags, startId);
        } else {
            serverVerName = intent.getStringExtra(EXTRA_VER_NAME);
            apkUrl = intent.getStringExtra(EXTRA_APK_URL);
            //1 注册一个广播接受者用于接受下载状态的变化
            if (receiver == null) {
                // The receiver is created and registered once per service instance, even if the
                // service is started several times.
                receiver = new DownloadCompleteRecevier();
                registerReceiver(receiver, new IntentFilter(
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
            downloadNewVersion();
            // downloadNewVersion sets id to -1 on any failure, so the toast appears only when a
            // request was queued.
            if (id != -1) {
                ToastUtils.show("开始更新");
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 注册一个广播接收下载完成更新，之后回调installApk()
     */
    private class DownloadCompleteRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "DownloadCompleteRecevier->onReceive");
            long _id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completion broadcasts arrive for every download in the system, so only the one whose
            // id matches the queued request is installed.
            if (id == _id) {
                Uri uri = manager.getUriForDownloadedFile(id);
                Log.d(TAG, "download finish uri = " + uri);
                installApk(uri);
            }

        }
    }

    private void downloadNewVersion() {
        try {
            // 2 下载本地服务器最新apk文件
            manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Log.d(TAG, "URL_UPDATE_APK = " + apkUrl);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
            // The file goes into the public Downloads folder under the name
            // FileUtils.parseFilename derives from the URL.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    FileUtils.parseFilename(apkUrl));
            request.setMimeType(APK_MIME_TYPE);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(getResources().getString(R.string.app_name)  + serverVerName);
            id = manager.enqueue(request);
        }catch (Exception e){
            // Any failure while building or queuing the request, such as a URL DownloadManager
            // rejects, marks id as -1 and stops the service.
            LogUtils.i("devlog",e.toString());
            id = -1;
            stopSelf();
        }
    }

    private void installApk(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context; the read grant lets the installer open the downloaded file's URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION); // 如果没有设置SingTask启动模式的，需要加这个标志
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // The service stops after the install attempt, whether or not an installer activity was
        // found; onDestroy then unregisters the receiver.
        stopSelf();
    }
}
