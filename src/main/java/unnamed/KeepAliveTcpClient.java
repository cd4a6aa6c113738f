/*
 * Keeps one Kryo TCP connection to a host and port on its own daemon thread and forwards
 * connected, received and disconnected events to a TcpEventListener. Callers construct it and then
 * call start(name); run schedules the timeout check, connects, polls the connection every 3
 * seconds until stopped, then closes it and reports the reason. The client stops itself once a
 * periodic check finds 10 seconds without activity. Subclasses register their classes in
 * kryoRegister, which connect calls after the client starts and before it connects. callback is
 * nulled after each disconnected report so later paths skip it.
 */
package unnamed;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.minlog.Log;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public abstract class KeepAliveTcpClient implements Runnable {
	private Listener eventListener;

	private KryoTcpClient connection = null;
	private int port = -1;
	private String host = null;
	private TcpEventListener callback = null;
	private boolean connected = false;
	private Thread thread = null;
	private volatile boolean stopped = false;
	private volatile boolean timedOut = false;
	private long lastActivityTime;
	private final int timeoutMs = 10*1000;
	private Timer timer;
	private TimerTask timeoutTask;
	private UdpCodec kryoWrapper;

	public abstract void kryoRegister(KryoTcpClient client);

	public KeepAliveTcpClient(String serverAddress, int serverPort,
			TcpEventListener tcpListener) {
		host = serverAddress;
		port = serverPort;
		callback = tcpListener;
		this.kryoWrapper = new KryoCodec(true);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer(true);

		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}

		timeoutTask = new TimerTask() {

			@Override
			public void run() {
				long curTime = System.currentTimeMillis();
				// Checks run every 10 s from start; with last activity at 3 s, the 10 s check sees
				// 7 s and passes, and the 20 s check sees 17 s and stops the client.
				if ((curTime - lastActivityTime) >= timeoutMs) {
					timedOut = true;
					stop();
				}
			}
			
		};
	}

	public void run() {
		try {
			//init
			lastActivityTime = System.currentTimeMillis();
			timer.schedule(timeoutTask, 0, timeoutMs);
			
			while (!stopped) {
				if (!connected) {
					if (connection == null) {
						// connect to server
						connect();
					}
				} else {
					//check connection state
					try {
						// While connected, stop() is noticed up to 3 seconds late.
						Thread.sleep(3 * 1000);
						connected = connection.isConnected();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (Log.INFO) {
				Log.info("TcpClient", "TcpClient:" + thread.getName() + " quit!");
			}

			closeConnection();
			// This cleanup runs on the worker thread whichever path set stopped.
			timer.cancel();
			timeoutTask.cancel();
			
			if(callback != null) {
				// a server disconnect or a failed connect told its own reason and cleared callback
				callback.disconnected(host, port, timedOut ? "client " + timeoutMs/1000 + "s time out!" : "client stopped");
			}
			callback = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void closeConnection() {
		if (connection != null) {
			try {
				// Detaches the listener before stopping so this local close is not routed back
				// into its disconnected handler.
				if (eventListener != null)
					connection.removeListener(eventListener);
				connection.stop();
				connection.dispose();
				connection = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends count as activity for the timeout; -581 means there is no connected client, otherwise
	 * the value from sendTCP is returned.
	 */
	public int sendPacketByTcp(Object packet) {
		if (connection != null && connection.isConnected()) {
			lastActivityTime = System.currentTimeMillis();
			return connection.sendTCP(packet);
		} else {
			return -581;
		}

	}

	public void start(String name) {
		// The thread field is never cleared, so a second start, even after stop, does nothing.
		if (thread == null) {
			thread = new Thread(this, name);
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Only sets the flag; the timer thread and the listener also call this, and run does the
	 * cleanup.
	 */
	public void stop() {
		if (!stopped) {
			stopped = true;
		}
	}

	public boolean isConnect() {
		return (connection != null ? connection.isConnected() : false);
	}

	private void connect() {
		connection = new KryoTcpClient();
		connection.setTcpKeepAlive(true);
		connection.start();
		kryoRegister(connection);
		
		try {
			eventListener = new Listener() {

				@Override
				public void disconnected(Connection connection) {
					if (connection != null) {
						// Reports the client's TCP error reason, then stops the run loop.
						if (callback != null && KeepAliveTcpClient.this.connection != null) {
							callback.disconnected(
									host,
									port,
									KeepAliveTcpClient.this.connection
											.getTcpErrorReason());
							callback = null;
						}
						stop();
					}
				}

				@Override
				public void connected(Connection connection) {
					if (connection != null) {
						KeepAliveTcpClient.this.connected = true;
						lastActivityTime = System.currentTimeMillis();
						if (callback != null) {
							callback.connected(host, port);
						}
					}
				}

				@Override
				public void received(Connection connection, Object object) {
					if (connection != null) {
						if (callback != null) {
							callback.received(host, port, object);
						}
						// keep-alive packets do not count as activity
						if (!(object instanceof FrameworkMessage.KeepAlive)) {
							lastActivityTime = System.currentTimeMillis();
						}
					}
				}
			};
			connection.addListener(eventListener);
			// Blocks up to 10 seconds; a failure lands in the catch, which reports e.getMessage()
			// and stops.
			connection.connect(10 * 1000, InetAddress.getByName(host), port);
			this.connected = true;
		} catch (Exception e) {
			if (callback != null) {
				callback.disconnected(host, port, e.getMessage());
				callback = null;
			}
			stop();
		}
	}
	
	/**
	 * The cast holds because the constructor always creates a KryoCodec.
	 */
	public Kryo getKryo(){
		return ((KryoCodec)kryoWrapper).getKryo();
	}
}
