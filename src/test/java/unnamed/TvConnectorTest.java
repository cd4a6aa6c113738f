/*
 * Tests the app's device manager against a TvStandIn on loopback: search, connect, auto-connect
 * and what is sent afterwards, each read from the lines the TV logs in its received queue.
 * Connection results arrive as DeviceConnectEvent posts collected in a blocking queue. A test can
 * wait for one, or check that none came within a second. Each test starts the TV and registers for
 * events, and undoes both afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.pelrovia.mobile.base.MyApplication;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import iwonca.network.protocol.DiscoveryInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tvstandin.TvStandIn;

/** The device manager against the TV stand-in on loopback, as the app's start sets it up. */
@RunWith(RobolectricTestRunner.class)
public class TvConnectorTest {

    private final TvStandIn tv = new TvStandIn();
    private final BlockingQueue<DeviceConnectEvent> events = new LinkedBlockingQueue<>();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        tv.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        tv.stop();
    }

    @Subscribe
    public void onEvent(DeviceConnectEvent event) {
        events.add(event);
    }

    private DiscoveryInfo search() throws InterruptedException {
        TvConnector connector = MyApplication.deviceManager;
        connector.initSearch();
        connector.sendSearch();
        // Polls every 100 ms, about 5 seconds at most, until the manager lists a device; exactly
        // one, the TV on loopback, must be found.
        for (int i = 0; i < 50 && connector.searchDevices().isEmpty(); i++) Thread.sleep(100);
        List<DiscoveryInfo> found = connector.searchDevices();
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * Gives the next logged line that is not discovery traffic, or null if none comes within 5
     * seconds.
     */
    private String nextAtTv() throws InterruptedException {
        String line;
        do {
            line = tv.received.poll(5, TimeUnit.SECONDS);
        } while (line != null && line.startsWith("discovery"));
        return line;
    }

    @Test(timeout = 30000)
    public void searchConnectAndKeysReachTheTv() throws Exception {
        DiscoveryInfo device = search();
        assertEquals(TvStandIn.NAME, device.getDevName());

        MyApplication.deviceManager.startConnect(device, true);
        // The device is online as soon as startConnect returns; the event, the stored serial and
        // the first two TCP messages follow.
        assertTrue(MyApplication.deviceManager.getDevOnlineState());
        assertEquals(1, events.poll(5, TimeUnit.SECONDS).getEventFrom());
        assertEquals(TvStandIn.SERIAL, AppPreferences.getDevSerialNum(app));
        assertEquals("tcp AppOperationInfo cmd=20494 optType=1 apkName=null apkPkgName=null", nextAtTv());
        assertEquals("tcp FeedbackTVInfo cmd=12292 feedbackInfo=null", nextAtTv());
        // The TV's answer to the feedback request arrives later, so it is polled for up to 5
        // seconds.
        for (int i = 0; i < 50 && MyApplication.instance.feedbackInfo == null; i++) Thread.sleep(100);
        assertEquals("platform/brand/android/version", MyApplication.instance.feedbackInfo.getFeedbackInfo());

        TvCommands.sendIntellCmd(102);
        assertEquals("udp RemoteControlInfo cmd=4099 remotekey=102 remoteKeyName=null", nextAtTv());
        TvCommands.sendMouseCmd(1, 10, -5, 0);
        String mouse = nextAtTv();
        assertTrue(mouse, mouse.startsWith("udp RemoteControlInfo cmd=4100 remotekey=0 remoteKeyName={"));
        // The mouse values travel as JSON in remoteKeyName, so only x and y are checked, not the
        // key order.
        assertTrue(mouse, mouse.contains("\"x\":10") && mouse.contains("\"y\":-5"));
        TvCommands.sendInputString("hello");
        assertEquals("udp RemoteControlInfo cmd=4106 remotekey=0 remoteKeyName=hello", nextAtTv());
        TvCommands.getVolume();
        assertTrue(nextAtTv().startsWith("tcp Volume cmd=4113"));
    }

    @Test(timeout = 30000)
    @Config(shadows = RealSleepClock.class)
    public void connectByIpFindsTheTvThroughADirectedSearch() throws Exception {
        // attemptConnect returns true once a search aimed at that address finds the TV; the
        // RealSleepClock shadow makes its sleeps real.
        assertTrue(new DeviceConnector().attemptConnect("127.0.0.1"));
        assertTrue(MyApplication.deviceManager.getDevOnlineState());
        assertEquals("127.0.0.1", MyApplication.deviceManager.getDevInfo().getLocalIp());
        assertEquals(0, events.poll(5, TimeUnit.SECONDS).getEventFrom());
    }

    @Test(timeout = 30000)
    public void autoConnectFollowsTheSettingAndTheStoredSerial() throws Exception {
        AppPreferences.saveDevSerialNum(TvStandIn.SERIAL, app);
        AppPreferences.saveAutoConnect(false, app);
        // The stored serial matches the TV but auto-connect is off, so finding the TV must bring
        // no event and leave the manager offline.
        MyApplication.deviceManager.autoConnectDev();
        search();
        assertNull(events.poll(1, TimeUnit.SECONDS));
        assertFalse(MyApplication.deviceManager.getDevOnlineState());

        app.sendBroadcast(new Intent("auto_connect_set").putExtra("auto_connect", true));
        // Idling the main looper delivers the broadcast that turns auto-connect on before the next
        // search.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        search();
        assertEquals(1, events.poll(10, TimeUnit.SECONDS).getEventFrom());
        assertTrue(MyApplication.deviceManager.getDevOnlineState());
    }

    @Test(timeout = 30000)
    public void autoConnectSkipsAnotherTv() throws Exception {
        // The stored serial differs from TvStandIn.SERIAL, so finding the TV must not connect.
        AppPreferences.saveDevSerialNum("ANOTHER-TV", app);
        MyApplication.deviceManager.autoConnectDev();
        search();
        assertNull(events.poll(1, TimeUnit.SECONDS));
        assertFalse(MyApplication.deviceManager.getDevOnlineState());
    }

    @Test(timeout = 30000)
    public void nothingIsSentWhileOffline() throws Exception {
        search();
        TvCommands.sendIntellCmd(102);
        TvCommands.sendMediaPlay("image", "http://127.0.0.1:8087/a.jpg");
        // Neither command reaches the TV without a connection, so only discovery lines arrive and
        // nextAtTv gives null.
        assertNull(nextAtTv());
    }
}
