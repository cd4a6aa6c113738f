package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class PortScannerTest {

    @Test(timeout = 30000)
    public void skipsABusyPortAndReturnsAFreeOne() throws Exception {
        // the search starts at 7601 plus the date's offset: something listens there
        int first = 7601 + DateRandomizer.getRandomByDate(1, 20);
        ServerSocket busy = null;
        try {
            busy = new ServerSocket(first, 1, InetAddress.getLoopbackAddress());
        } catch (IOException alreadyBusy) {
            // the auth server of another test may hold it
        }

        PortScanner scanner = PortScanner.getInstance("127.0.0.1");
        scanner.startScan(7601, 8600);
        // 8100 is the midpoint that startScan presets until the search writes its result
        while (!scanner.getScanRes() || scanner.getPort() == 8100) {
            Thread.sleep(20);
        }
        scanner.stopScan();
        int port = scanner.getPort();
        if (busy != null) {
            busy.close();
        }

        assertNotEquals(first, port);
        new ServerSocket(port).close();
    }

    @Test(timeout = 30000)
    public void aNewScanDoesNotReportTheLastOnesResult() throws Exception {
        PortScanner scanner = PortScanner.getInstance("127.0.0.1");
        scanner.startScan(7601, 8600);
        while (!scanner.getScanRes()) {
            Thread.sleep(20);
        }
        // ports above the scanner's range (it ends at 18500): nothing is searched
        scanner.startScan(18500, 20000);
        scanner.stopScan();
        assertFalse(scanner.getScanRes());
    }
}
