/*
 * Tests KeepAliveTcpClient against TvStandIn on loopback, recording each connect and disconnect,
 * with its reason, as a string in a blocking queue. One test sees a connect, then the disconnect
 * when the TV stops. The other connects to a closed port and checks that the failure is reported
 * exactly once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import tvstandin.TvStandIn;

/** The TCP channel against the TV stand-in on loopback. */
public class TvTransportTest {

    private static KeepAliveTcpClient client(int port, final BlockingQueue<String> events) {
        // Received objects are ignored; the subclass registers KryoCodec's classes with this
        // client's Kryo.
        return new KeepAliveTcpClient("127.0.0.1", port, new TcpEventListener() {
            public void connected(String host, int port) { events.add("connected"); }
            public void disconnected(String host, int port, String reason) { events.add("disconnected " + reason); }
            public void received(String host, int port, Object object) {}
        }) {
            @Override
            public void kryoRegister(KryoTcpClient client) {
                KryoCodec.register(client.getKryo());
            }
        };
    }

    @Test(timeout = 20000)
    public void tvGoingAwayIsReportedWithItsReason() throws Exception {
        TvStandIn tv = new TvStandIn();
        tv.start();
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        KeepAliveTcpClient client = client(AppConstants.defaultPort, events);
        client.start("tcp-test");
        assertEquals("connected", events.poll(5, TimeUnit.SECONDS));

        tv.stop();
        assertEquals("disconnected Connection is closed.", events.poll(5, TimeUnit.SECONDS));
    }

    @Test(timeout = 20000)
    public void aFailedConnectIsReportedOnce() throws Exception {
        // Port 0 lets the system pick a free port; closing it at once leaves a port with nothing
        // listening.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        client(closedPort, events).start("tcp-refused");
        assertTrue(events.poll(5, TimeUnit.SECONDS).startsWith("disconnected Unable to connect"));
        // Joining the thread named in start waits until it ends, so any second report would
        // already be queued.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("tcp-refused")) {
                thread.join();
            }
        }
        assertNull(events.poll());
    }
}
