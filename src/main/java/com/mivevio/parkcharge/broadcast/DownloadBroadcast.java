/*
 * A broadcast receiver for DownloadManager events that logs to standard output when the user
 * clicks a download notification and when a download completes. It prints the reported download
 * ids and does nothing else with them.
 */
package com.mivevio.parkcharge.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public class DownloadBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // 此常量用于指示用户点击了下载中心中的一条正在执行的下载
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {

            // 当用户点击了下载通知，会传递所有被点击了的下载ID
            System.out.println("用户点击了通知");
            // The extra can hold several ids when more than one download was clicked, and
            // Arrays.toString prints null when the extra is missing.
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            System.out.println("ids: " + Arrays.toString(ids));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

            // 广播接收者接收下载状态
            System.out.println("下载完成");
            // The id falls back to -1 when the broadcast carries no download id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            System.out.println("id: " + id);
        }
    }
}
