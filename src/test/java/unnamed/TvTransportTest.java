package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import iwonca.network.protocol.DiscoveryInfo;
import iwonca.network.protocol.RemoteControlInfo;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tvstandin.TvStandIn;

/** The LAN transport against the TV stand-in on loopback. */
public class TvTransportTest {

    private final TvStandIn tv = new TvStandIn();
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty("pelrovia.discovery.group", "127.0.0.1");
        tv.start();
    }

    @After
    public void tearDown() {
        tv.stop();
        System.clearProperty("pelrovia.discovery.group");
    }

    @Test(timeout = 10000)
    public void searchFindsTheTvAndStops() throws Exception {
        MulticastDiscovery discovery = new MulticastDiscovery(AppConstants.appName, true);
        discovery.setDisoveryListener(new DiscoveryListener() {
            public void onDiscoveryStarted() {}
            public void onDiscoveryStopped() { events.add("stopped"); }
            public void onDiscoveryError(int port, Exception e) { events.add(e); }
            public void onIntentDiscovered(InetAddress inetAddress, Object obj) { events.add(obj); }
        });
        discovery.enable();

        DiscoveryInfo info = (DiscoveryInfo) events.poll(5, TimeUnit.SECONDS);
        assertEquals("127.0.0.1", info.getLocalIp());
        assertEquals(TvStandIn.SERIAL, info.getSerialNumber());
        assertEquals("discovery String " + AppConstants.appName, tv.received.poll());

        discovery.disable();
        assertEquals("stopped", events.poll(5, TimeUnit.SECONDS));
    }

    @Test(timeout = 20000)
    public void tcpMessageArrivesAndTvGoingAwayIsReported() throws Exception {
        KeepAliveTcpClient client = new KeepAliveTcpClient("127.0.0.1", AppConstants.defaultPort, new TcpEventListener() {
            public void connected(String host, int port) { events.add("connected"); }
            public void disconnected(String host, int port, String reason) { events.add("disconnected " + reason); }
            public void received(String host, int port, Object objec) {}
        }) {
            @Override
            public void kryoRregister(KryoTcpClient client) {
                KryoCodec.register(client.getKryo());
            }
        };
        client.start("tcp-test");
        assertEquals("connected", events.poll(5, TimeUnit.SECONDS));

        RemoteControlInfo key = new RemoteControlInfo();
        key.setCmd(4099);
        key.setRemotekey(102);
        assertTrue(client.sendPacketByTcp(key) > 0);
        String line = tv.received.poll(5, TimeUnit.SECONDS);
        assertNotNull(line);
        assertTrue(line, line.startsWith("tcp RemoteControlInfo") && line.contains("cmd=4099") && line.contains("remotekey=102"));

        tv.stop();
        assertEquals("disconnected Connection is closed.", events.poll(5, TimeUnit.SECONDS));
    }
}
