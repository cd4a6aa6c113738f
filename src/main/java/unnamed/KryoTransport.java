/*
 * Sends a discovery request as one Kryo-encoded datagram. Each datagram received is decoded into
 * an object and given to the listener with its sender's address.
 */
package unnamed;

import com.esotericsoftware.kryo.Kryo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Discovery over UDP with Kryo-serialised datagrams.
 */
public class KryoTransport implements DiscoveryTransport {

	private final KryoCodec codec;
	/**
	 * One receive buffer is reused for every packet, so a datagram longer than 8192 bytes is cut
	 * to that size. Overlapping receive calls would share it.
	 */
	private final byte[] buffer = new byte[8192];

	public KryoTransport(boolean registrationRequired) {
		codec = new KryoCodec(registrationRequired);
	}

	public Kryo getKryo() {
		return codec.getKryo();
	}

	@Override
	public void send(DatagramSocket socket, InetAddress address, int port, Object message) throws IOException {
		byte[] data = codec.encode(message);
		socket.send(new DatagramPacket(data, data.length, address, port));
	}

	@Override
	public void receive(DatagramSocket socket, DiscoveryListener listener) throws IOException {
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		socket.receive(packet);
		// Only offset to length of the buffer is decoded, so bytes left over from an earlier,
		// longer packet are ignored.
		listener.onIntentDiscovered(packet.getAddress(), codec.decode(packet.getData(), packet.getOffset(), packet.getLength()));
	}
}
