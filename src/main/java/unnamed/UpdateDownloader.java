/*
 * Hands the update APK to the system DownloadManager and reuses an earlier download where it can.
 * checkAndDownLoad queries the download id kept in MyApplication. An active or resumable download
 * is left alone with a toast. A finished or stopped one goes to handleExistingDownload, which
 * installs a stored APK of this app with a high enough version code, or else deletes the file and
 * removes the entry. When nothing is reused, downloadApk enqueues a new request and records the
 * new id in MyApplication and UpdatePreferences. The methods at the end of the class pass calls on
 * to DownloadHelper or DownloadManager.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.common.update.UpdateAppInfo;

import java.io.File;

public class UpdateDownloader {
    private Context context;
    /**
     * Obtained once from the system service in the constructor and shared with DownloadHelper.
     */
    private DownloadManager downloadManager;
    private DownloadHelper helper;

    public UpdateDownloader(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) this.context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        this.helper = new DownloadHelper(this.downloadManager);
    }

    /**
     * Enqueues any URL into the update folder, naming the file after the text following the last
     * slash, so ".../a/b/app.apk" is saved as "app.apk". It returns -1 for a null or empty URL
     * and, unlike downloadApk, records the id nowhere.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Long downLoad(String url) {
        Long downLoadId = Long.valueOf(-1L);
        if ((url != null) && (!"".equals(url))) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String urlDown = url.substring(0, url.lastIndexOf("/") + 1);
            File dstDir = new File(Environment.getExternalStorageDirectory(),
                    "mediabox/update");
            if ((!dstDir.exists()) || (!dstDir.isDirectory()))
                dstDir.mkdirs();
            // Splitting at the last slash and joining the two halves again gives back the original
            // URL.
            String urlPath = urlDown + fileName;
            Uri uri = Uri.parse(urlPath);
            DownloadManager.Request req = new DownloadManager.Request(uri);
            req.setAllowedNetworkTypes(3);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                req.setShowRunningNotification(true);
            }
            req.setVisibleInDownloadsUi(true);
            req.setTitle(fileName);

            req.setDestinationInExternalPublicDir("mediabox/update",
                    fileNameOf(urlPath));

            downLoadId = Long.valueOf(this.downloadManager.enqueue(req));
        }
        return downLoadId;
    }

    /**
     * Enqueues the APK at the given URL and shows a toast. The returned id is stored in
     * MyApplication.instance.downloadId and in UpdatePreferences, where
     * UpdateChecker.isDownloading reads it. A null or empty URL returns -1 and leaves the saved id
     * unchanged.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Long downloadApk(String uploadUrl) {
        Long downLoadId = Long.valueOf(-1L);
        if ((uploadUrl != null) && (!"".equals(uploadUrl))) {

            Uri uri = Uri.parse(uploadUrl);
            DownloadManager.Request req = new DownloadManager.Request(uri);
            req.setAllowedNetworkTypes(3);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                req.setShowRunningNotification(true);
            }
            req.setVisibleInDownloadsUi(true);
            req.setTitle(context.getResources().getString(R.string.app_name));
            req.setDescription(context.getResources().getString(
                    R.string.update_download_description));
            File dstDir = new File(Environment.getExternalStorageDirectory(),
                    "mediabox/update");
            if ((!dstDir.exists()) || (!dstDir.isDirectory())) {
                dstDir.mkdirs();
            }
            // The file name is fixed, so every download from this method targets the same file.
            req.setDestinationInExternalPublicDir("mediabox/update", "MediaBox"
                    + ".apk");
            MyApplication.instance.downloadId = this.downloadManager
                    .enqueue(req);
            UpdatePreferences.updateDownloadId(this.context, MyApplication.instance.downloadId);
            Toast.makeText(
                    this.context,
                    this.context.getResources().getString(
                            R.string.update_download_begin), Toast.LENGTH_LONG).show();
            downLoadId = MyApplication.instance.downloadId;
        }
        return downLoadId;
    }

    /**
     * With a saved id the query covers only that entry; with -1 no filter is set, so every
     * download the app can see is examined. Rows are scanned until one marks the update as
     * handled. When hasExisted stays false, the finally block starts downloadApk, also after a
     * query error. If downloadApk throws, the download URL is opened with a VIEW intent instead.
     */
    public boolean checkAndDownLoad(UpdateAppInfo updateApp) {
        Cursor cursor = null;
        String urlDown = updateApp.getDownloadurl();
        boolean hasExisted = false;
        Uri uriDown = Uri.parse(urlDown);
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            if (MyApplication.instance.downloadId != -1L)
                query.setFilterById(new long[]{MyApplication.instance.downloadId});
            cursor = this.downloadManager.query(query);
            while ((cursor.moveToNext()) && (!hasExisted)) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                switch (status) {
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        Toast.makeText(this.context,
                                this.context.getResources().getString(
                                        R.string.update_download_exist), Toast.LENGTH_SHORT)
                                .show();
                        hasExisted = true;
                        break;
                    // A pause with a known reason is treated like a running download; a
                    // PAUSED_UNKNOWN pause is checked like a finished one.
                    case DownloadManager.STATUS_PAUSED:
                        int reason = cursor.getInt(cursor.getColumnIndex("reason"));
                        if (DownloadManager.PAUSED_UNKNOWN != reason) {
                            Toast.makeText(this.context,
                                    this.context.getResources().getString(
                                            R.string.update_download_exist), Toast.LENGTH_SHORT)
                                    .show();
                            hasExisted = true;
                            break;
                        }
                        hasExisted = handleExistingDownload(cursor, updateApp);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                    case DownloadManager.STATUS_FAILED:
                        hasExisted = handleExistingDownload(cursor, updateApp);
                        break;
                    default:
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!hasExisted) {
                try {
                    downloadApk(uriDown.toString());
                } catch (Exception ex) {
                    if (this.context != null) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uriDown);
                        this.context.startActivity(intent);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasExisted;
    }

    /**
     * Returns true only after launching the install of a local file that is an APK of this package
     * with a versionCode at least the fetched one. For example, a stored 42 against a fetched "41"
     * installs, while against "43" the file is discarded. A null path or a missing file removes
     * just the entry; any exception, such as a non-numeric version code, gives false.
     */
    private boolean handleExistingDownload(Cursor cursor, UpdateAppInfo updateApp) {
        boolean isFinish = false;
        try {
            String path = cursor
                    .getString(cursor.getColumnIndex("local_uri"));
            if (path == null) {
                removeDownload(cursor);
                return isFinish;
            }
            File file = new File(path.replace("file://", ""));
            if (file.exists()) {
                PackageManager pm = this.context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if ((info != null)
                        && (this.context.getPackageName().equals(info.packageName))
                        && (info.versionCode >= Integer.parseInt(updateApp
                        .getVersionCode()))) {
                    installApk(file);
                    isFinish = true;
                } else {
                    discardFile(cursor, file);
                }
            } else {
                removeDownload(cursor);
            }
        } catch (Exception ex) {
            isFinish = false;
        }
        return isFinish;
    }

    /**
     * Opens the file with the package-archive MIME type; FLAG_ACTIVITY_NEW_TASK lets startActivity
     * run from a context that is not an Activity.
     */
    private void installApk(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        this.context.startActivity(intent);
    }

    private void discardFile(Cursor cursor, File file) {
        file.delete();
        removeDownload(cursor);
    }

    /**
     * Removes the entry named by the row's _id column, so the cursor must be positioned on that
     * row.
     */
    private void removeDownload(Cursor cursor) {
        this.downloadManager.remove(cursor
                .getLong(cursor.getColumnIndex("_id")));
    }

    /**
     * Returns the text after the last slash, or the whole string when there is none.
     */
    private String fileNameOf(String urlPath) {
        return urlPath.substring(urlPath.lastIndexOf("/") + 1);
    }

    public int[] getBytesAndStatus(Long downloadId) {
        return this.helper.getBytesAndStatus(downloadId);
    }

    public boolean isHasPauseAndResume() {
        return DownloadHelper.isExistPauseAndResumeMethod();
    }

    public int getStatusById(long downloadId) {
        return this.helper.getStatusById(downloadId);
    }

    public String getFileName(long downloadId) {
        return this.helper.getFileName(downloadId);
    }

    /**
     * Removes the entry from DownloadManager; the id saved in MyApplication and UpdatePreferences
     * is left as it is.
     */
    public void cancel(long downloadId) {
        this.downloadManager.remove(downloadId);
    }
}
