/*
 * Connects to a device by IP. A directed search is started through the application's shared
 * deviceManager. The discovered device list is then polled for an entry whose local IP matches,
 * and that entry is passed to startConnect. If deviceManager is null, no search starts and false
 * is returned without polling.
 */
package unnamed;

import android.os.SystemClock;

import com.pelrovia.mobile.base.MyApplication;

import iwonca.network.protocol.DiscoveryInfo;

/**
 * 功能：根据传入的目标IP地址连接设备端
 */
public class DeviceConnector {

    public boolean attemptConnect(final String ip) {
        boolean searchOk = searchTarget(ip);
        return searchOk ? waitForDevice(ip) : searchOk;
    }

    private boolean searchTarget(String ip) {
        boolean searchOk = false;
        if (MyApplication.instance.deviceManager != null) {
            searchOk = true;
            MyApplication.instance.deviceManager.initSearch();
            MyApplication.instance.deviceManager.directionalSearch(ip);
        }
        return searchOk;
    }

    private boolean waitForDevice(String ip) {
        boolean connected = false;
        if (MyApplication.instance.deviceManager != null && TvConnector.devices != null) {
            // Sixteen passes of 500 ms block the caller for about 8 s at most. Because attempts is
            // 15 on the first pass, the re-search below runs on the last four passes, and a match
            // (attempts = 0) also triggers one more.
            int attempts = 16;
            while (attempts-- > 0) {
                for (int i = 0, size = TvConnector.devices.size(); i < size; i++) {
                    DiscoveryInfo dfi = MyApplication.instance.deviceManager.devices.get(i);
                    if (dfi != null && dfi.getLocalIp() != null && dfi.getLocalIp().equals(ip)) {
                        connected = true;
                        MyApplication.instance.deviceManager.startConnect(dfi, false);
                        attempts = 0;
                        break;
                    }
                }
                //剩余重试次数不足4次时重新发起定向搜索
                if (attempts / 4 == 0) {
                    searchTarget(ip);
                }
                SystemClock.sleep(500);
            }
        }
        MyApplication.instance.deviceManager.stopSearch();
        return connected;
    }
}
