package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetUtil {
	/**
	 * The Wi-Fi connection's IPv4 address in dotted form; WifiInfo holds it as a little-endian int.
	 */
	public static String getWiFiIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
			return null;
		}
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
