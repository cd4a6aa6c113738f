/*
 * Reacts to a download-finished broadcast by looking up the download by its ID. When the download
 * succeeded, it turns the stored file URI into a path and starts the system package installer on
 * that file.
 */
package com.pelrovia.mobile.common.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelrovia.mobile.base.MyApplication;

import unnamed.LogConfig;
import unnamed.UpdateDownloader;

public class UpdateDownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateDownloader downloader = new UpdateDownloader(MyApplication.instance.getApplicationContext());

        // -1 is the fallback when the broadcast carries no download ID; it is still passed on to
        // getStatusById.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        int state = downloader.getStatusById(id);
        if (DownloadManager.STATUS_SUCCESSFUL == state) {
            LogConfig.d(id + "download success");

            String filename = downloader.getFileName(id);//返回的是带file://前缀的
            filename = filename.replace("file://", "");//去除file://前缀
            // 安装应用
            Intent intentinstall = new Intent();
            intentinstall.setAction(Intent.ACTION_VIEW);
            // Required because the activity is started from the application context, which is not
            // an Activity.
            intentinstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentinstall.setDataAndType(Uri.parse("file://" + filename), "application/vnd.android.package-archive");
            MyApplication.instance.getApplicationContext().startActivity(intentinstall);
        }
    }
}
