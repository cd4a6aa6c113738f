/*
 * Receives one object along with its host, port and an intvar value.
 */
package unnamed;

public interface MessageListener {
	
	public void received(String host, int port, int intvar, Object object);
}
