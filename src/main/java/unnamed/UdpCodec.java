package unnamed;

/**
 * Turns a message into the bytes of one datagram and back.
 */
public interface UdpCodec {

	public byte[] encode(Object object);
	public Object decode(byte[] data, int offset, int length);
}
