/*
 * Only onHandler is required; the disconnect and connect hooks default to doing nothing.
 */
package unnamed;

public abstract class ConnectionCallback {
	public abstract void onHandler(int errorCode, Object object);
	public void onDisconnected(int errorCode, String message) {};
	public void onConnected(String host, int port, int cookie) {}
}
