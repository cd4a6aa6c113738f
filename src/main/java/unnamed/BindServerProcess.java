package unnamed;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;

/**
 * Server side of the bind that BindProcess describes. A client whose answer is right is
 * reported to the callback's eventNotify with its IP and the bind key.
 */
abstract class BindServerProcess {

	/**
	 * Binds the port and serves on the calling thread until the server stops.
	 */
	public abstract void startServer(AuthCallback callback);

	/**
	 * @return true while the server is listening
	 */
	public abstract boolean querySvrState();

	static class KryoBindServer extends BindServerProcess {
		private final int port;
		private final int timeoutMs;
		private volatile boolean running = false;

		/**
		 * @param algorithm only MD5 is known; Md5Utils does the challenge
		 */
		KryoBindServer(int port, int timeoutMs, String algorithm) {
			this.port = port;
			this.timeoutMs = timeoutMs;
		}

		@Override
		public void startServer(final AuthCallback callback) {
			Server server = new Server() {
				@Override
				protected Connection newConnection() {
					return new ChallengedConnection();
				}
			};
			server.addListener(new Listener() {
				@Override
				public void connected(Connection connection) {
					connection.setTimeout(timeoutMs);
					String challenge = Md5Utils.getR();
					((ChallengedConnection) connection).challenge = challenge;
					connection.sendTCP(challenge);
				}

				@Override
				public void received(Connection connection, Object object) {
					if (!(object instanceof String)) {
						return;
					}
					String key = (String) object;
					if (Md5Utils.val(((ChallengedConnection) connection).challenge, key)) {
						callback.eventNotify(connection.getRemoteAddressTCP().getAddress().getHostAddress(), key);
						callback.authSuccess(key);
						connection.sendTCP(0);
					} else {
						callback.authError(-255, "wrong answer from " + connection.getRemoteAddressTCP());
						connection.sendTCP(-255);
					}
				}
			});
			try {
				server.bind(port);
			} catch (IOException e) {
				callback.authError(-252, "bind port " + port + " failed, reason: " + e.getMessage());
				return;
			}
			running = true;
			server.run();
			running = false;
		}

		@Override
		public boolean querySvrState() {
			return running;
		}

		/** A client's connection, with the challenge sent to it: each client answers its own. */
		static class ChallengedConnection extends Connection {
			String challenge;
		}
	}
}
