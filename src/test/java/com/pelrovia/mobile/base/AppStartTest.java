package com.pelrovia.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.model.intelligentControl.ControlActivity;
import com.pelrovia.mobile.model.intelligentControl.DeviceActivity;
import com.pelrovia.mobile.model.setting.SettingActivity;
import com.pelrovia.mobile.model.setting.UpdateCheckTest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import tvstandin.TvStandIn;
import unnamed.RealSleepClock;

/**
 * The program's start as a user meets it, and the README's start command: the TV stand-in and
 * the update server run in-process, the phone is on a simulated Wi-Fi at 127.0.0.1; the launcher
 * opens the main screen, whose device icon opens the search, which lists the stand-in; a tap
 * connects. Prints what the main screen shows and writes its screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealSleepClock.class)
public class AppStartTest {

    private final TvStandIn tv = new TvStandIn();
    private ActivityController<ControlActivity> main;

    /** Before the app starts: its start fetches the online config from the same server. */
    @ClassRule
    public static final ExternalResource WWW = UpdateCheckTest.WWW;

    @Before
    public void setUp() throws Exception {
        tv.start();
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setSSID("standin-wifi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The connectivity service also reports Wi-Fi as connected, so code that checks the
        // network type, and not only WifiManager, sees a live Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The main screen goes first: EventBus must not be left with an event for it that the test's end drops. */
    @After
    public void tearDown() {
        // main is still null when the test failed before the main screen was built.
        if (main != null) {
            main.pause().stop().destroy();
        }
        tv.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 150 times at 100 ms intervals, about 15 seconds, idling the main looper
        // between tries so that posted results are handled. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test(timeout = 60000)
    public void theLauncherOpensTheMainScreenWhichFindsAndConnectsTheTv() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher only forwards: it finishes itself and records a start of ControlActivity.
        // The test builds that activity by hand from the recorded intent.
        assertTrue(launcher.isFinishing());
        Intent start = next(launcher);
        assertEquals(ControlActivity.class.getName(), start.getComponent().getClassName());
        main = Robolectric.buildActivity(ControlActivity.class, start).setup();
        TextView name = (TextView) main.get().findViewById(R.id.device_name);
        // Before any connect, the device label shows the default title.
        assertEquals(main.get().getString(R.string.device_title), name.getText().toString());

        // the silent update check finds the update server's newer version; the user puts it off
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        main.get().findViewById(R.id.to_device_list).performClick();
        Intent search = next(main.get());
        // The main screen is paused and stopped by hand, as Android would do when the search
        // screen covers it; it is restarted after the connect.
        main.pause().stop();
        ActivityController<DeviceActivity> devices = Robolectric.buildActivity(DeviceActivity.class, search).setup();
        ListView list = (ListView) devices.get().findViewById(R.id.dev_list);
        waitFor(() -> list.getChildCount() == 1);
        View item = list.getChildAt(0);
        assertEquals(TvStandIn.NAME, ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) item.findViewById(R.id.tv_ip)).getText().toString());

        // A tap on the entry connects and finishes the search screen; once it has finished, the
        // connector must report online.
        list.performItemClick(item, 0, 0);
        waitFor(() -> devices.get().isFinishing());
        assertTrue(MyApplication.deviceManager.getDevOnlineState());
        devices.pause().stop().destroy();
        // Restarting and resuming the main screen makes it show the connected TV's name.
        main.restart().resume();
        assertEquals(TvStandIn.NAME, name.getText().toString());

        // Drains pending main-thread work so that the screenshot shows the final state.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.get().findViewById(R.id.setting).performClick();
        // The settings screen is built from the intent that the settings button recorded, and its
        // group-number text is printed.
        TextView qq = (TextView) Robolectric.buildActivity(SettingActivity.class, next(main.get())).setup().get().findViewById(R.id.qq_number);
        System.out.println("Main screen: device \"" + name.getText() + "\"; screenshot " + png.getAbsolutePath() + "; Settings: " + qq.getText());
    }
}
