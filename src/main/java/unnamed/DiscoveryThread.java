package unnamed;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Sends one discovery request (the service name) and hands every answer to the listener until it
 * is stopped. A multicast address is joined; any other address is just sent to, which is how a
 * search directed at one IP runs. The broadcast form sends to the IPv4 or IPv6 broadcast address.
 */
public class DiscoveryThread extends Thread {

	private final String serviceName;
	private final String address;
	private final boolean broadcast;
	private final int port;
	private final DiscoveryListener listener;
	private final DiscoveryTransport transport;
	private volatile MulticastSocket multicastSocket;
	private volatile DatagramSocket broadcastSocket;
	private volatile boolean stopped = false;

	public DiscoveryThread(String serviceName, String multicastAddress, int port,
			DiscoveryListener listener, DiscoveryTransport transport) {
		this(serviceName, multicastAddress, false, port, listener, transport);
	}

	public DiscoveryThread(String serviceName, boolean ipv6, int port,
			DiscoveryListener listener, DiscoveryTransport transport) {
		this(serviceName, ipv6 ? "FF02::1" : "255.255.255.255", true, port, listener, transport);
	}

	private DiscoveryThread(String serviceName, String address, boolean broadcast, int port,
			DiscoveryListener listener, DiscoveryTransport transport) {
		super("DiscoveryThread");
		setDaemon(true);
		this.serviceName = serviceName;
		this.address = address;
		this.broadcast = broadcast;
		this.port = port;
		this.listener = listener;
		this.transport = transport;
	}

	@Override
	public void run() {
		try {
			// A null address is the loopback address.
			InetAddress target = InetAddress.getByName(address);
			DatagramSocket socket;
			if (broadcast) {
				socket = broadcastSocket = new DatagramSocket();
				socket.setBroadcast(true);
			} else {
				MulticastSocket ms = new MulticastSocket();
				socket = multicastSocket = ms;
				if (target.isMulticastAddress()) {
					ms.joinGroup(target);
				}
			}
			if (!stopped) {
				listener.onDiscoveryStarted();
				transport.send(socket, target, port, serviceName);
				while (!stopped) {
					transport.receive(socket, listener);
				}
			}
		} catch (Exception e) {
			// Closing the socket on stop ends a blocked receive; that is no error.
			if (!stopped) {
				listener.onDiscoveryError(port, e);
			}
		} finally {
			closeSockets();
		}
		listener.onDiscoveryStopped();
	}

	public void stopDiscovery(boolean ipv6) {
		stopped = true;
		closeSockets();
	}

	private void closeSockets() {
		if (multicastSocket != null) {
			multicastSocket.close();
		}
		if (broadcastSocket != null) {
			broadcastSocket.close();
		}
	}

	public DatagramSocket getBroadcastSocket() {
		return broadcastSocket;
	}

	public MulticastSocket getMulticastSocket() {
		return multicastSocket;
	}
}
