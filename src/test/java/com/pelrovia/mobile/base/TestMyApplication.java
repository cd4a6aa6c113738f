package com.pelrovia.mobile.base;

/**
 * Robolectric uses this in place of MyApplication. It ends each test with onTerminate, which a
 * device never calls; there the process end would stop the JVM, so here it only drops what the
 * process held.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void appExit() {
        toUnRegisterReceiver();
        if (deviceManager != null) {
            deviceManager.stopSearch();
            deviceManager.closeMediaTcp();
            deviceManager.closeMultipleTcp();
            deviceManager = null;
        }
    }
}
