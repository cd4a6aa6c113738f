package unnamed;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * How a discovery thread puts its request on the wire and reads the answers.
 */
public interface DiscoveryTransport {

	public void send(DatagramSocket socket, InetAddress address, int port, Object message) throws IOException;

	/**
	 * Blocks for one datagram and hands what it holds to the listener with the sender's address.
	 */
	public void receive(DatagramSocket socket, DiscoveryListener listener) throws IOException;
}
