/*
 * Finds a TCP port on a host that refuses connections, using a background task, and publishes it
 * through volatile fields. getInstance(host) creates the single instance with double-checked
 * locking. startScan resets scanResult, clamps the range to 7500 to 18500 and sets the midpoint as
 * a fallback port. If the host resolves, it then queues a PortSearcher on a pool of three threads
 * per processor. The searcher stores the first refused port and sets scanResult, so callers poll
 * getScanRes before reading getPort. stopScan shuts down the pool, and the next startScan builds a
 * new one.
 */
package unnamed;

import com.esotericsoftware.minlog.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Port scanner that looks for a port on which nothing is listening.
 */
public class PortScanner {

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile PortScanner instance = null;

    private ExecutorService executor = null;

    private final int threadMultiplier = 3;      // threads per available processor
    private InetAddress address = null;         // resolved host
    /**
     * Holds 11778 until a scan sets a fallback midpoint or finds a port.
     */
    private volatile int port = 11778;
    private String host = null;
    private volatile boolean scanResult = false;


    private PortScanner(String host) throws IOException {
        this.host = host;
        instance = this;
    }

    public int getPort(){
        return port;
    }

    public boolean getScanRes(){
        return scanResult;
    }

    public void startScan(int startport, int endport) throws Exception {

        // The pool is created lazily and reused across scans until stopScan clears it.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * threadMultiplier);
        }

        // Reset first so a poller cannot read a result left from an earlier scan.
        scanResult = false;
        address = resolveAddress();
        if (address != null) {
            if (startport < 7500) startport = 7500;
            if (endport > 18500) endport = 18500;
            // Example: a range of 7000 to 20000 clamps to 7500 to 18500, so the fallback port is
            // 13000.
            port = (startport + endport) / 2;

            // random offset added to the start port
            int random = DateRandomizer.getRandomByDate(1, 20);


            // The search starts DateRandomizer's value above the clamped start port.
            PortSearcher portSearcher = new PortSearcher(address, random + startport, endport);
            executor.execute(portSearcher);
        } else {

            // When the host does not resolve, the midpoint uses the unclamped range and scanResult
            // stays false.
            port = (startport + endport) / 2;
        }
    }

    public void stopScan() throws Exception {
        // shutdown lets a queued or running search finish. stopScan must follow startScan, because
        // executor is null otherwise.
        executor.shutdown();
        executor = null;
    }

    private InetAddress resolveAddress() throws Exception {
        InetAddress address = null;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            // null: startScan keeps the midpoint
        }
        return address;
    }

    /**
     * Returns true when the port cannot be bound locally.
     * @param port
     * @return
     */
    public boolean checkPortIsUse(int port) {
        // A negative port returns false at once. Any bind failure counts as in use, including
        // ports above 65535. Port 0 binds an ephemeral port and so returns false.
        boolean res = false;

        if (port < 0) {
            return res;
        }

        try {
            // Binds on all local interfaces, unlike searchPort, which probes the remote host by
            // connecting.
            ServerSocket socket = new ServerSocket(port);
            socket.close();
            if (Log.DEBUG) {
                Log.debug("ScanPort", port + " port not use");
            }
        } catch (Exception e) {
            res = true;
        }
        return res;
    }



    class PortSearcher implements Runnable {

        private InetAddress address;
        private int startPort;
        private int endPort;


        public PortSearcher(InetAddress address, int startPort, int endPort) {
            this.address = address;
            this.startPort = startPort;
            this.endPort = endPort;
        }


        @Override
        public void run() {
            searchPort(address.getHostAddress(), startPort, endPort);
        }

        /**
         * Cycle scanning from startPort to endPort; the first port that refuses a connection is taken.
         */
        public void searchPort(String address, int startPort, int endPort) {
            Socket socket = null;

            // endPort is exclusive, since the loop stops before it.
            for (int i = startPort; i < endPort; i++) {
                boolean isConnected;

                // Try to connect
                try {
                    socket = new Socket(address, i);
                    // The host-and-port Socket constructor returns only after it connects; a
                    // refused or failed connect throws instead, so any IOException marks the port
                    // as free.
                    isConnected = socket.isConnected();
                } catch (IOException e) {
                    isConnected = false;
                }

                // Nothing listens here: the port can be used
                if (!isConnected) {
                    // port is written before the volatile scanResult, so a caller that sees true
                    // also sees this port.
                    port = i;
                    if (Log.DEBUG) {
                        Log.debug("ScanPort", "ip " + address + "port " + i + " is can use...");
                    }
                    scanResult = true;
                    break;
                }

                // Port is taken, close and go on
                try {
                    // The probe socket is closed only when the connect succeeded; the loop then
                    // moves to the next port.
                    socket.close();
                    if (Log.DEBUG) {
                        Log.debug("ScanPort", "seach port from " + startPort + " to " + endPort + " skipp.. , scan one had open port is: " + port);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (i == endPort) {
                    if (Log.DEBUG) {
                        Log.debug("ScanPort", "can not seach port can use !");
                    }
                    return;
                }
            }
        }

    }

    // Starts a search over the default port range on a new thread
    public void mainServiceTest(String args[]) {
        // Uses the address set by a previous startScan, and scans the full default range with no
        // random offset.
        PortSearcher portSearcher = new PortSearcher(address, 7500, 18500);
        Thread thread = new Thread(portSearcher);
        thread.start();
    }

    public static PortScanner getInstance() {
        // Returns null until getInstance(host) has created the instance.
        return instance;
    }
    public static PortScanner getInstance(String host) {
        // With no instance yet, a null host returns null and creates nothing.
        if (instance == null && host != null) {
            try {
                synchronized (PortScanner.class) {
                    if (instance == null) {
                        instance = new PortScanner(host);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

}
