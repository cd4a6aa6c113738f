/*
 * Checks a remote XML description of the latest build and drives the user-facing flow around it. A
 * single shared instance, whose context and silent flag are overwritten on each getInstance call,
 * starts a fetch through start or startDirect. The network callback reports back by posting
 * message codes to the handler. The handler closes any spinner, asks AppVersionUtils about the
 * result, and then shows an update prompt, a failure alert or an up-to-date toast, while
 * broadcasting the new-version state over EventBus. canCheck keeps one request in flight,
 * cancelled silences the UI after the user backs out of the spinner, and dialog holds whichever
 * dialog is currently on screen so the next one can replace it.
 */
package unnamed;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.common.update.UpdateAppInfo;

import java.io.StringReader;
import java.text.DecimalFormat;

import org.xmlpull.v1.XmlPullParser;

import de.greenrobot.event.EventBus;
import rx.Subscriber;

public class UpdateChecker {
    /**
     * Created on the first getInstance call and reused afterwards, so the UpdateDownloader built
     * in the constructor keeps the first context passed in.
     */
    private static UpdateChecker instance;
    // 106: info loaded, 107: loading failed, 110: check timed out, 109: newer version already known
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 106:
                    UpdateAppInfo info = (UpdateAppInfo) msg.obj;
                    // The checking spinner is closed before deciding what to show next.
                    if ((UpdateChecker.this.dialog != null)
                            && (UpdateChecker.this.dialog.isShowing())) {
                        UpdateChecker.this.dialog.cancel();
                    }
                    // When getUpdate returns true (the branch logged as a new version), the global
                    // flag and the EventBus state 1 are set even for a cancelled check; only the
                    // prompt is suppressed.
                    if (AppVersionUtils.getUpdate(UpdateChecker.this.context, info)) {
                        MyApplication.hasNewVersion = true;
                        if (!UpdateChecker.this.cancelled)
                            UpdateChecker.this.showUpdateDialog(info);
                        EventBus.getDefault().post(new UpdateStateEvent(1));
                        LogConfig.i("There is a new version");
                    } else if ((!UpdateChecker.this.silent)
                            && (!UpdateChecker.this.cancelled)
                            && (UpdateChecker.this.context != null)) {
                        Toast.makeText(
                                UpdateChecker.this.context,
                                UpdateChecker.this.context
                                        .getString(R.string.self_update_latest_version),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Fetch failure (107) and timeout (110) end the same way; showFailedDialog itself
                // returns early for silent or cancelled checks.
                case 107:
                    UpdateChecker.this.showFailedDialog();
                    break;
                case 110:
                    UpdateChecker.this.showFailedDialog();
                    break;
                // Posted by start when no fetch is due but the stored preferences already report a
                // newer version; it updates the flag and the event without any dialog.
                case 109:
                    MyApplication.hasNewVersion = true;
                    EventBus.getDefault().post(new UpdateStateEvent(1));
                    break;
            }
        }
    };
    /**
     * Guard against overlapping fetches: checkUpdate clears it before the request and both onNext
     * and onError set it back, so a call made while a request is outstanding does nothing.
     */
    public volatile boolean canCheck = false;
    /**
     * Set by cancelCheck and reset at the start of each checkUpdate; while true, the update
     * prompt, the failure alert and the up-to-date toast are skipped for the current check.
     */
    public boolean cancelled = false;
    private Context context;
    /**
     * The dialog the checker currently owns (spinner, failure alert or update prompt); each show
     * method cancels or replaces it.
     */
    private Dialog dialog;
    private UpdateDownloader updater;
    /**
     * When true, the up-to-date toast and the failure alert are skipped, but the update prompt is
     * still shown.
     */
    private volatile boolean silent = false;
    private long checkTime = 0L;

    /**
     * Reached only through getInstance, which assigns the context right after construction.
     */
    private UpdateChecker(Context context) {
        this.updater = new UpdateDownloader(context);
        this.canCheck = true;
    }

    /**
     * Because the context and silent flag are overwritten here, the latest caller's values apply
     * to every message handled afterwards, including results of checks started earlier.
     */
    public static UpdateChecker getInstance(Context context, boolean silent) {
        if (instance == null)
            instance = new UpdateChecker(context);
        instance.context = context;
        instance.silent = silent;
        return instance;
    }

    /**
     * Walks the XML with a pull parser and copies the text of each recognised element into a new
     * UpdateAppInfo, ignoring nesting and unknown tags. For example, <versioncode>42</versioncode>
     * anywhere in the document sets versionCode to "42". A missing element leaves its field null.
     * If nextText throws, the partly filled object is still returned; null comes back only when
     * setInput or getEventType throws before the object is created.
     */
    public static UpdateAppInfo parseUpdateAppInfo(String xml) {
        UpdateAppInfo info = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            info = new UpdateAppInfo();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if ("productname".equals(nodeName)) {
                            info.setProductname(parser.nextText());
                            // nextText normally leaves the parser on the matching END_TAG; nextTag
                            // runs only when it did not, so the parser.next() below steps past the
                            // element.
                            if (parser.getEventType() != XmlPullParser.END_TAG)
                                parser.nextTag();
                            break;
                        }
                        if ("apkname".equals(nodeName)) {
                            info.setApkname(parser.nextText());
                            if (parser.getEventType() != XmlPullParser.END_TAG)
                                parser.nextTag();
                            break;
                        }
                        if ("versionname".equals(nodeName)) {
                            info.setVersionName(parser.nextText());
                            if (parser.getEventType() != XmlPullParser.END_TAG)
                                parser.nextTag();
                            break;
                        }
                        if ("versioncode".equals(nodeName)) {
                            info.setVersionCode(parser.nextText());
                            if (parser.getEventType() != XmlPullParser.END_TAG)
                                parser.nextTag();
                            break;
                        }
                        if ("downloadurl".equals(nodeName)) {
                            info.setDownloadurl(parser.nextText());
                            if (parser.getEventType() != XmlPullParser.END_TAG)
                                parser.nextTag();
                            break;
                        }
                        if ("filesize".equals(nodeName)) {
                            info.setFilesize(parser.nextText());
                            Log.v("Update", "filesize = " + info.getFilesize());
                            if (parser.getEventType() != XmlPullParser.END_TAG)
                                parser.nextTag();
                            break;
                        }
                        if ("updatecontent".equals(nodeName)) {
                            info.setFilecontent(parser.nextText());
                            if (parser.getEventType() != XmlPullParser.END_TAG)
                                parser.nextTag();
                            break;
                        }
                        if ("updatetime".equals(nodeName)) {
                            info.setFiledate(parser.nextText());
                            if (parser.getEventType() != XmlPullParser.END_TAG)
                                parser.nextTag();
                        }
                        break;
                }
                // A failing next is logged, and eventType keeps its previous value.
                try {
                    eventType = parser.next();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Handler of the "next time" button: closes the prompt and records an analytics event, leaving
     * MyApplication.hasNewVersion true.
     */
    final void cancelUpdate(DialogInterface dialog, int which) {
        dialog.dismiss();
        Analytics.onEvent(MyApplication.instance.getApplicationContext(),
                "Notice_Update_APP", "Operate_Type",
                this.context.getString(R.string.self_update_cancel));
    }

    /**
     * Cancel listener of the checking spinner: marks the check cancelled so a later result shows
     * no dialog, and drops the pending 110 timeout. The request keeps running and still re-enables
     * canCheck when it returns.
     */
    private void cancelCheck(DialogInterface dialog) {
        instance.cancelled = true;
        dialog.dismiss();
        Log.v("Update", "cancel check update.");
        this.handler.removeMessages(110);
    }

    /**
     * Starts one asynchronous fetch through ApiClient unless one is already outstanding; the
     * result reaches the handler as 106 or 107 with the info attached.
     */
    private void checkUpdate() {
        if (this.canCheck) {
            this.canCheck = false;
            this.cancelled = false;
            // One Message is shared by both callbacks and is filled in by whichever of them runs.
            final Message message = new Message();
            final String UPDATE_XML_URL = "http://www.mediabox.example/file/upgrade/mobile/upgrade.xml";
            ApiClient.getInstance().loadMultiscreenUpdate(UPDATE_XML_URL, new Subscriber<UpdateAppInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    message.what = 107;
                    UpdateChecker.this.handler.sendMessage(message);
                    LogConfig.e("load multiscreen update info error.", e);
                    UpdateChecker.this.canCheck = true;
                }

                @Override
                public void onNext(UpdateAppInfo obj) {
                    LogConfig.i("load mediabox update info success.");
                    // Info lacking a version name, version code or download URL is treated as a
                    // failed load (107); the info is attached either way.
                    if ((obj.getVersionName() == null)
                            || (obj.getVersionCode() == null)
                            || (obj.getDownloadurl() == null))
                        message.what = 107;
                    else
                        message.what = 106;
                    message.obj = obj;
                    UpdateChecker.this.handler.sendMessage(message);
                    // Whenever a version code came back, it is parsed to int and stored in
                    // UpdatePreferences with the version name and the current time, even if the
                    // info was judged incomplete.
                    if (obj.getVersionCode() != null) {
                        UpdatePreferences.updateVersion(UpdateChecker.this.context,
                                Integer.parseInt(obj.getVersionCode()),
                                obj.getVersionName());
                        UpdatePreferences.updateDate(UpdateChecker.this.context,
                                System.currentTimeMillis());
                    }
                    UpdateChecker.this.canCheck = true;
                }
            });
        }
    }

    /**
     * Asks DownloadManager about the download id saved in UpdatePreferences. Pending or running
     * means downloading; paused counts unless its reason is PAUSED_UNKNOWN. Successful, failed, no
     * saved id (-1) or a query error give false, and so does any API level below Gingerbread.
     */
    private boolean isDownloading() {
        Cursor cursor = null;
        boolean isDownloading = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int status = 0;
            DownloadManager downloadManager = null;
            Long downloadId = UpdatePreferences.getDownloadId(this.context);
            try {
                if (downloadId != -1L) {
                    downloadManager = (DownloadManager) this.context
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(new long[]{downloadId.longValue()});
                    cursor = downloadManager.query(query);
                }
                if (cursor != null)
                    while (cursor.moveToNext()) {
                        status = cursor
                                .getInt(cursor.getColumnIndex("status"));
                        switch (status) {
                            case DownloadManager.STATUS_PENDING:
                            case DownloadManager.STATUS_RUNNING:
                                isDownloading = true;
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                // A pause with a known reason, such as waiting for a network, is
                                // expected to resume and so still counts as downloading.
                                int reason = cursor.getInt(cursor.getColumnIndex("reason"));
                                if (DownloadManager.PAUSED_UNKNOWN == reason) {
                                    isDownloading = false;
                                } else {
                                    isDownloading = true;
                                }
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                            case DownloadManager.STATUS_FAILED:
                                isDownloading = false;
                                break;
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return isDownloading;
    }

    /**
     * Replaces any visible dialog with a cancellable spinner and schedules the 110 timeout 30
     * seconds ahead; cancelling the spinner runs cancelCheck, which removes that timeout. It does
     * not start a check itself.
     */
    public void showCheckingDialog(String checkingText) {
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.cancel();
        }
        this.dialog = new ProgressDialog(this.context, R.style.MyAlertDialogStyle);
        this.handler.sendEmptyMessageDelayed(110, 30000L);
        ((ProgressDialog) this.dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ((ProgressDialog) this.dialog).setMessage(checkingText);
        this.dialog.setOnCancelListener(this::cancelCheck);
        this.dialog.show();
    }

    /**
     * Shows a non-cancellable alert with a single confirm button in place of the current dialog.
     */
    private void showFailedDialog() {
        if (this.silent || this.cancelled) {
            return;
        }
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.cancel();
        }
        AlertDialog.Builder build = new AlertDialog.Builder(this.context,
                R.style.MyAlertDialogStyle);
        build.setTitle(R.string.self_update_msg);
        build.setCancelable(false);
        build.setMessage(R.string.self_update_failed_tip);
        build.setNegativeButton(this.context.getResources().getText(R.string.confirm),
                (dialogInterface, which) -> dialogInterface.dismiss());
        this.dialog = build.create();
        this.dialog.show();
    }

    /**
     * Builds the prompt from the optional content, version name, date and size fields; a missing
     * field drops its part of the message. The date keeps its first ten characters, and the size
     * goes through getSizeStr, so a filesize of "2097152" shows as "2MB". The negative button
     * starts the update and the positive one defers it.
     */
    private void showUpdateDialog(UpdateAppInfo info) {
        String size = "0";
        if (info.getFilesize() != null)
            size = getSizeStr(Integer.valueOf(info.getFilesize()));
        AlertDialog.Builder build = new AlertDialog.Builder(this.context, R.style.MyAlertDialogStyle);
        build.setTitle(R.string.self_update_hava_new);
        build.setMessage(
                (info.getFilecontent() != null ? info.getFilecontent() : "")
                        + ((info.getVersionCode() != null)
                        && (info.getVersionName() != null) ? this.context
                        .getString(R.string.self_update_version)
                        + info.getVersionName() : "")
                        +
                        (info.getFiledate() != null ? this.context.getString(R.string.self_update_date) + info.getFiledate().substring(0, 10) : "")
                        +
                        (size != null ? this.context.getString(R.string.self_update_size) + size : null));
        build.setCancelable(true);
        build.setNegativeButton(R.string.self_update_update_now,
                (dialogInterface, which) -> startUpdate(info, dialogInterface, which));
        build.setPositiveButton(R.string.self_update_update_next_time,
                this::cancelUpdate);
        // the back key closes the dialog
        build.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dialogInterface.dismiss();
                return true;
            }
            return false;
        });
        this.dialog = build.create();
        this.dialog.show();
        // Records an analytics event each time the prompt is shown.
        Analytics.onEvent(MyApplication.instance.getApplicationContext(),
                "Notice_Update_APP", "Operate_Type",
                this.context.getString(R.string.umeng_recorde_update_toast));
    }

    /**
     * Handler of the "update now" button: passes the info to UpdateDownloader, then clears the
     * global new-version flag and posts state 0. If any of these steps throws, the remaining steps
     * are skipped and a download-failed toast is shown.
     */
    final void startUpdate(UpdateAppInfo info, DialogInterface dialog,
                           int whichButton) {
        try {
            this.updater.checkAndDownLoad(info);
            MyApplication.instance.toRegisterReceiver();
            Analytics.onEvent(MyApplication.instance.getApplicationContext(),
                    "Notice_Update_APP", "Operate_Type",
                    this.context.getString(R.string.self_update_update));
            MyApplication.hasNewVersion = false;
            EventBus.getDefault().post(new UpdateStateEvent(0));
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("error");
            Toast.makeText(this.context, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for a regular check. It does nothing while a saved download is still in
     * progress. Otherwise it fetches when isNeedToPoint returns true; if not, it sends message 109
     * when isVersionCodeNewer returns true.
     */
    public void start() {
        if (!isDownloading())
            if (UpdatePreferences.isNeedToPoint(this.context))
                checkUpdate();
            else if (UpdatePreferences
                    .isVersionCodeNewer(this.context)) {
                Message message = Message.obtain();
                message.what = 109;
                this.handler.sendMessage(message);
            }
    }

    /**
     * Fetches right away, skipping the in-progress download test and the UpdatePreferences
     * schedule; canCheck still applies.
     */
    public void startDirect() {
        checkUpdate();
    }

    /**
     * Formats a byte count with up to two decimals in 1024-based units: 0 gives "0", 512 gives
     * "512Bytes", 1536 gives "1.5KB", 2097152 gives "2MB". Negative sizes skip the Bytes branch
     * and land in KB, so -2048 gives "-2KB".
     */
    public String getSizeStr(int size) {
        int kb = 1024;
        DecimalFormat format = new DecimalFormat("0.##");
        float f = size;
        if (size == 0)
            return "0";
        if ((size > 0) && (size < kb))
            return format.format(f) + "Bytes";
        if (size < 1048576)
            return format.format(f / kb) + "KB";
        // kb * (kb * 1024) is 1073741824, still within int range, so this branch covers every size
        // below 1 GiB.
        if (size < kb * (kb * 1024))
            return format.format(f / 1048576.0F) + "MB";
        return format.format(f / (kb * (kb * 1024))) + "GB";
    }
}
