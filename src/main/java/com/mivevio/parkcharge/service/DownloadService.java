/*
 * Downloads a file through the system DownloadManager into the public Downloads directory under
 * the given name. When it completes, it opens the package installer for that file and stops.
 * onStartCommand calls startDownload, which enqueues the request and registers completeReceiver.
 * The receiver calls checkDownloadStatus, which reads downloadId and fileName to find the file and
 * then calls installApk and stopDownload. Only the download from the latest start is tracked.
 */
package com.mivevio.parkcharge.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.R;

import java.io.File;

public class DownloadService extends Service {
    private DownloadManager downloadManager;
    /**
     * Holds the id of the most recent enqueued request; a second start overwrites it.
     */
    private long downloadId;
    private String fileName;

    /**
     * Ignores the broadcast's contents and queries the status by the stored id instead.
     */
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops this start request and returns START_NOT_STICKY, so the system does
        // not restart the service for it.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        fileName = intent.getStringExtra("filename");
        startDownload(url, fileName);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload(String url, String filename) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载

        //设置文件类型，可以在下载结束后自动打开该文件
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the URL's extension; for example, a URL ending in .apk
        // is looked up by "apk". An unknown extension gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        // The same directory and file name are rebuilt in checkDownloadStatus to find the finished
        // file.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        downloadManager = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered whether or not enqueue ran.
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // Does nothing when the query returns no row for the stored id.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // In-progress states do nothing; the code waits for the next completion broadcast.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtils.i(">>>下载完成");
                    String EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String apkPath = EXTERNAL_STORAGE_DIRECTORY + File.separator + fileName;
                    File apkFile = new File(apkPath);
                    installApk(apkFile);
                    stopDownload();
                    break;
                case DownloadManager.STATUS_FAILED:
                    // Only shows a toast; the receiver stays registered and the service keeps
                    // running.
                    ToastUtils.showShort(R.string.download_failure);
                    break;
            }
        }
    }

    private void installApk(File apkFile) {
        // Returns silently if the file does not exist.
        if (!apkFile.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context,
        // not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void stopDownload() {
        // Runs only after a successful download. It unregisters the receiver before stopping the
        // service.
        unregisterReceiver(completeReceiver);
        stopSelf();
    }

}
