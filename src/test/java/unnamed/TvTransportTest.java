package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import tvstandin.TvStandIn;

/** The TCP channel against the TV stand-in on loopback. */
public class TvTransportTest {

    @Test(timeout = 20000)
    public void tvGoingAwayIsReportedWithItsReason() throws Exception {
        TvStandIn tv = new TvStandIn();
        tv.start();
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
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

        tv.stop();
        assertEquals("disconnected Connection is closed.", events.poll(5, TimeUnit.SECONDS));
    }
}
