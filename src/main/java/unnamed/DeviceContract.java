/*
 * Pairs a device-search screen with its presenter. The presenter searches through the given
 * WifiManager and connects through a TvConnector; the view shows the devices found, the Wi-Fi
 * name, the end of a search and the connection state.
 */
package unnamed;

import android.net.wifi.WifiManager;

import iwonca.network.protocol.DiscoveryInfo;

import java.util.ArrayList;

/**
 * Device search and connect: the screen and its presenter.
 */
public interface DeviceContract {

	interface DeviceView {
		void setPresenter(DevicePresenter presenter);

		void showDeviceInfo(ArrayList<DiscoveryInfo> list);

		void showWifiInfo(String ssid);

		void stopSearchUI();

		void showConnectState(boolean isConnect);
	}

	interface DevicePresenter {
		void subscribe();

		void unsubscribe();

		void getSearchDevice(WifiManager wifi);

		void connectSearchDevice(DiscoveryInfo dfi, TvConnector connecter);
	}
}
