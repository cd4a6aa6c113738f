/*
 * Callbacks a discovery run reports to: start, stop, an error with its port, and each found
 * address with an attached object.
 */
package unnamed;

import java.net.InetAddress;

public interface DiscoveryListener {

	public void onDiscoveryStarted();
	public void onDiscoveryStopped();
	public void onDiscoveryError(int port, Exception e);
	public void onIntentDiscovered(InetAddress inetAddress, Object obj);

}
