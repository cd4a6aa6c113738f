package com.pelrovia.mobile.model.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.common.update.UpdateAppInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppVersionUtils;
import unnamed.UpdateChecker;

/**
 * The update check in About against the update server stand-in: stubs/www served on loopback port
 * 80, its host mapped to 127.0.0.1 by stubs/hosts (surefire's jdk.net.hosts.file).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** When set, served in place of the stand-in's files. */
    private static volatile String answer;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The stand-in server for a test class; AppStartTest and SettingActivityTest start theirs with it. */
    @ClassRule
    public static final ExternalResource WWW = new ExternalResource() {
        private HttpServer server;

        @Override
        protected void before() throws IOException {
            // With a backlog of 0, HttpServer uses the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", exchange -> {
                // answer is read on every request, so a test can set it just before its check.
                // Otherwise the request path maps into stubs/www; for example, /a/b is read from
                // stubs/www/a/b.
                byte[] body = answer != null ? answer.getBytes("UTF-8")
                        : Files.readAllBytes(Paths.get("stubs/www" + exchange.getRequestURI().getPath()));
                // The body's length is known up front, so it is sent as a fixed Content-Length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }

        @Override
        protected void after() {
            // Stops with no grace delay, which frees port 80 for the next class that uses the
            // rule.
            server.stop(0);
        }
    };

    /** Taps "check update" and waits for the answer to be shown. */
    private Activity checkUpdate() throws InterruptedException {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.update_lay).performClick();
        UpdateChecker checker = UpdateChecker.getInstance(about, false);
        // The loop runs at most 100 rounds of 100 ms, about ten seconds, and idles the looper each
        // round so posted results run. The last idle covers a result posted after the final round.
        for (int i = 0; i < 100 && !checker.canCheck; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The app targets API 23, where a download may go to any public folder; Robolectric's shadow applies API 29's rule. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Builds the destination straight from the public folder and subPath, without the API
            // 29 folder check, and returns the request as the real method does.
            setDestinationFromBase(Environment.getExternalStoragePublicDirectory(dirType), subPath);
            return request;
        }
    }

    @Test(timeout = 30000)
    @Config(shadows = LegacyStorageRequest.class)
    public void newerVersionOffersTheUpdateWhichDownloadsAndThenInstalls() throws Exception {
        // answer is static, so it is reset in case an earlier test left it set.
        answer = null;
        checkUpdate();
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        // The negative button is the one that carries "update now".
        assertEquals(app.getString(R.string.self_update_update_now), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        // Exactly one download was queued, and the app kept its id in downloadId.
        assertEquals(1, shadow.getRequestCount());
        long id = MyApplication.instance.downloadId;
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals("http://www.mediabox.example/file/upgrade/mobile/PelroVia.apk", shadowOf(request).getUri().toString());

        // The download ends: the receiver registered by "update now" opens the installer.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is given the saved file under mediabox/update.
        assertTrue(install.getData().toString().endsWith("/mediabox/update/MediaBox.apk"));
    }

    @Test(timeout = 30000)
    @Config(shadows = LegacyStorageRequest.class)
    public void downloadedArchiveOfAnotherPackageIsNotInstalled() throws Exception {
        answer = null;
        checkUpdate();
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(downloads).getRequest(MyApplication.instance.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The file is put where the download lands, and its archive info names another package.
        File apk = new File(Environment.getExternalStoragePublicDirectory("mediabox/update"), "MediaBox.apk");
        assertTrue(apk.createNewFile());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.versionCode = 2;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), other);

        // A second "update now" finds the finished download: another package's archive is discarded, not installed.
        checkUpdate();
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The archive is deleted rather than handed to the installer.
        assertFalse(apk.exists());
    }

    @Test(timeout = 30000)
    public void sameVersionOnlyToastsTheLatest() throws Exception {
        answer = null;
        // Setting the installed versionCode to 2, equal to the served one, means no update is
        // offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        checkUpdate();
        assertEquals(app.getString(R.string.self_update_latest_version), ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no AlertDialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test(timeout = 30000)
    public void answerWithoutDownloadUrlFails() throws Exception {
        // An answer with a version but no download URL ends in a dialog whose only button is
        // "confirm".
        answer = "<update><versionname>1.1</versionname><versioncode>2</versioncode></update>";
        checkUpdate();
        assertEquals(app.getString(R.string.confirm), latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void onlyAHigherVersionCodeIsAnUpdate() {
        UpdateAppInfo info = new UpdateAppInfo();
        info.setVersionCode("2");
        // The installed versionCode is 1 here, so a 2 counts as an update and an equal 1 does not.
        assertTrue(AppVersionUtils.getUpdate(app, info));
        info.setVersionCode("1");
        assertFalse(AppVersionUtils.getUpdate(app, info));
    }
}
