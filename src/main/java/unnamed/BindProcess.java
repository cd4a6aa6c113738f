package unnamed;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Client side of the bind: the server sends its challenge (a String from Md5Utils.getR()), the
 * client answers with Md5Utils.getA(challenge) and the server replies with an Integer result
 * code (0 when the answer is right). The answer is the bind key.
 */
abstract class BindProcess {
	public String errorMessage = "";

	/**
	 * @return 0 when bound, -252 when the connection failed, another code on failure
	 */
	public abstract int runBindSteps();

	public abstract String getBindKey();

	static class KryoBindProcess extends BindProcess {
		private final String ip;
		private final int timeoutMs;
		private final int port;
		private String bindKey = null;

		KryoBindProcess(String ip, int timeoutMs, int port) {
			this.ip = ip;
			this.timeoutMs = timeoutMs;
			this.port = port;
		}

		@Override
		public int runBindSteps() {
			final BlockingQueue<Integer> result = new ArrayBlockingQueue<Integer>(1);
			Client client = new Client();
			client.addListener(new Listener() {
				@Override
				public void received(Connection connection, Object object) {
					if (object instanceof String) {
						bindKey = Md5Utils.getA((String) object);
						connection.sendTCP(bindKey);
					} else if (object instanceof Integer) {
						result.offer((Integer) object);
					}
				}
			});
			client.start();
			try {
				client.connect(timeoutMs, ip, port);
				Integer code = result.poll(timeoutMs, TimeUnit.MILLISECONDS);
				if (code == null) {
					errorMessage = "no bind result in " + timeoutMs + " ms";
					return -1;
				}
				return code;
			} catch (IOException e) {
				errorMessage = e.getMessage();
				return -252;
			} catch (InterruptedException e) {
				errorMessage = e.getMessage();
				return -1;
			} finally {
				client.stop();
			}
		}

		@Override
		public String getBindKey() {
			return bindKey;
		}
	}
}
