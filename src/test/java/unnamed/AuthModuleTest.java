/*
 * Exercises MD5 challenge-response authentication. A local server is started through AuthModule, a
 * client run against it reports through a latch-backed callback, and AuthService.SERVER is then
 * queried for the key bound to the client's IP. Md5Utils is checked for fresh challenges and for
 * rejecting a mismatched answer, and a client aimed at a closed port must report an error code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AuthModuleTest {

    /**
     * The asynchronous exchange releases this latch in onResult so the test thread can block on
     * it; resultCode and message are inherited fields.
     */
    static class Result extends AuthCallback.SimpleAuthCallback {
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onResult(boolean result) {
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Fails the test instead of hanging if no result comes within 20 seconds.
            assertTrue("no auth result", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test(timeout = 60000)
    public void bindStoresTheKeyForTheClientIp() throws Exception {
        AuthModule module = new AuthModule();
        assertEquals(0, module.startMd5AuthSvr("127.0.0.1"));
        // The server starts asynchronously, so the test polls until it reports running before
        // reading its info.
        while (!module.querySvrState()) {
            Thread.sleep(20);
        }
        // The info string is pipe-separated, with the port first and the method name second.
        String[] info = module.querySvrInfo().split("\\|");
        assertEquals("MD5", info[1]);

        Result result = new Result();
        assertEquals(0, module.toMakeMd5Auth("127.0.0.1", Integer.parseInt(info[0]), result));
        assertEquals(0, result.await().resultCode);

        assertEquals(0, AuthService.SERVER.queryAuthResult("127.0.0.1", result.message));
        // A key prefixed with "0" gives -255, and the right key under another IP gives -150, so
        // only the exact key for the exact IP yields 0.
        assertEquals(-255, AuthService.SERVER.queryAuthResult("127.0.0.1", "0" + result.message));
        assertEquals(-150, AuthService.SERVER.queryAuthResult("127.0.0.2", result.message));
    }

    @Test
    public void eachExchangeGetsANewChallenge() {
        assertNotEquals(Md5Utils.getR(), Md5Utils.getR());
    }

    @Test
    public void anotherStringsHashDoesNotAnswerTheChallenge() {
        String challenge = Md5Utils.getR();
        assertFalse(Md5Utils.val(challenge, Md5Utils.getA("a")));
    }

    @Test(timeout = 60000)
    public void clientAgainstAClosedPortReportsConnectFailed() throws Exception {
        // Binding port 0 takes a free port, and closing it leaves a port on which nothing listens.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();

        Result result = new Result();
        // The call itself returns 0; the failure arrives later through the callback as -252.
        assertEquals(0, new AuthModule().toMakeMd5Auth("127.0.0.1", closedPort, result));
        assertEquals(-252, result.await().resultCode);
    }
}
