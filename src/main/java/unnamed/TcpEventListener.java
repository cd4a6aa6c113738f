/*
 * Receives connect, disconnect with reason text, and received-object events tagged with host and
 * port.
 */
package unnamed;

public interface TcpEventListener {
	
	public void connected(String host, int port);
	public void disconnected(String host, int port, String reason);
	public void received(String host, int port, Object object);
}
