/*
 * Drives ControlActivity under Robolectric against a local TvStandIn and checks which lines reach
 * it. Each test starts tv before building the screen and destroys the screen before stopping tv.
 * connect() hands the app's deviceManager a loopback device and idles the main looper so the
 * connect event is delivered. Clicks idle the looper too, and nextKey reads tv.received one key
 * line at a time, so each assertion matches one sent key in order. ControlModesTest reuses the
 * static connect, nextKey and key helpers.
 */
package com.pelrovia.mobile.model.intelligentControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.model.app.APPActivity;
import com.pelrovia.mobile.model.setting.SettingActivity;

import iwonca.network.protocol.DiscoveryInfo;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tvstandin.TvStandIn;

/** The main screen's keys against the TV stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {

    /**
     * JUnit builds a new test instance for each test, so received only ever holds this test's
     * lines.
     */
    private final TvStandIn tv = new TvStandIn();
    private ActivityController<ControlActivity> controller;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // tv is started before setup(), so it is already listening while the activity is created,
        // started and resumed.
        tv.start();
        controller = Robolectric.buildActivity(ControlActivity.class).setup();
        screen = controller.get();
    }

    /** The screen goes first: EventBus must not be left with an event for it that the test's end drops. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        tv.stop();
    }

    /** Connects as the auto-connect at start does: the connection is announced by an event. */
    static void connect() {
        DiscoveryInfo device = new DiscoveryInfo();
        // Loopback plus tv's name and serial make the app connect to the TvStandIn started in
        // setUp.
        device.setLocalIp("127.0.0.1");
        device.setDevName(TvStandIn.NAME);
        device.setSerialNumber(TvStandIn.SERIAL);
        MyApplication.deviceManager.startConnect(device, true);
        // Idling the main looper delivers the connection event posted there, so the screen has
        // updated by the time connect returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next key-channel line the TV prints, or null after a second of silence. */
    static String nextKey(TvStandIn tv) throws InterruptedException {
        String line;
        do {
            // Each poll waits up to a second; lines without the udp prefix are dropped, so the
            // loop ends only on a udp line or on a second with nothing new.
            line = tv.received.poll(1, TimeUnit.SECONDS);
        } while (line != null && !line.startsWith("udp"));
        return line;
    }

    /**
     * For example, key(115) gives "udp RemoteControlInfo cmd=4099 remotekey=115
     * remoteKeyName=null", the exact line nextKey returns.
     */
    static String key(int code) {
        return "udp RemoteControlInfo cmd=4099 remotekey=" + code + " remoteKeyName=null";
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Runs whatever the click posted to the main thread before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test(timeout = 30000)
    public void theConnectEventShowsTheTvsName() {
        // Before any connection, the name view shows the default title string.
        assertEquals(screen.getString(R.string.device_title), text(R.id.device_name));
        connect();
        assertEquals(TvStandIn.NAME, text(R.id.device_name));
        assertEquals(screen.getString(R.string.build_connect_success), ShadowToast.getTextOfLatestToast());
    }

    @Test(timeout = 30000)
    public void keysReachTheTvWithTheirCodes() throws Exception {
        connect();
        // Each pair is a view id and the code tv must receive for it; checking after every click
        // keeps nextKey in step with the clicks.
        int[][] keys = {{R.id.home, 102}, {R.id.back, 158}, {R.id.menu, 139}, {R.id.voice_down, 114}, {R.id.voice_up, 115}};
        for (int[] k : keys) {
            click(k[0]);
            assertEquals(key(k[1]), nextKey(tv));
        }
        click(R.id.power_btn);
        // Power only opens a confirmation dialog, and nextKey's one-second timeout returning null
        // shows nothing was sent yet.
        AlertDialog sleep = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(nextKey(tv));
        sleep.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button sends 116, and it also closes the dialog.
        assertEquals(key(116), nextKey(tv));
        assertFalse(sleep.isShowing());

        // Once connected, settings and the TV app button each start their own activity.
        click(R.id.setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(R.id.tv_application);
        assertEquals(APPActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(timeout = 30000)
    public void aHeldVolumeKeyRepeatsUntilReleased() throws Exception {
        connect();
        View up = screen.findViewById(R.id.voice_up);
        // The same hold runs twice, ended once by ACTION_UP and once by ACTION_CANCEL, so both
        // kinds of release must stop the repeat.
        for (int release : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            long down = SystemClock.uptimeMillis();
            up.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Advancing the fake clock 50 ms past the long-press timeout turns the touch into a
            // hold, which repeats 115.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
            for (int i = 0; i < 3; i++) {
                assertEquals(key(115), nextKey(tv));
            }
            up.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), release, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets any key already in flight arrive; after the clear, a null from
            // nextKey shows that no repeat comes in the next second.
            Thread.sleep(300);
            tv.received.clear();
            assertNull(nextKey(tv));
        }
    }

    @Test(timeout = 30000)
    public void withoutATvKeysOnlyToast() throws Exception {
        click(R.id.home);
        // The toast uses its own view, so its text is read from text_toast, and tv receives
        // nothing.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast);
        assertEquals(screen.getString(R.string.notify_not_connecting), toast.getText().toString());
        assertNull(nextKey(tv));
        click(R.id.tv_application);
        // Without a connection, the TV app button leads to DeviceActivity instead of APPActivity.
        assertEquals(DeviceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(timeout = 30000)
    public void theFirstBackPressAsksForASecond() {
        // A single back press only shows the exit prompt, and the activity keeps running.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(screen.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
