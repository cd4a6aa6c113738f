package unnamed;

import com.esotericsoftware.kryonet.Client;

import java.io.IOException;

/**
 * Kryonet client that can switch its keep-alive messages and tells why its connection failed.
 */
public class KryoTcpClient extends Client {

	private volatile String tcpErrorReason;

	public void setTcpKeepAlive(boolean keepAlive) {
		setKeepAliveTCP(keepAlive ? 8000 : 0);
	}

	/**
	 * The message of the last error that closed the connection, or null.
	 */
	public String getTcpErrorReason() {
		return tcpErrorReason;
	}

	@Override
	public void update(int timeout) throws IOException {
		try {
			super.update(timeout);
		} catch (IOException | RuntimeException e) {
			tcpErrorReason = e.getMessage();
			throw e;
		}
	}
}
