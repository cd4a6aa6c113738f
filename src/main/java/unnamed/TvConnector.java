/*
 * Finds TVs by a multicast or a directed search and keeps one answer per local IP in the shared
 * devices list. It can also connect on its own when the remembered serial answers. startConnect
 * opens the multiple TCP channel synchronously and sets the online flag. Every send then checks
 * that flag and hands its work to one single-threaded executor, so sends submitted from one thread
 * go out in that order. Missing or disconnected TCP channels are reopened on that executor, and
 * the TV's replies are routed by type in onReceived.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelrovia.mobile.base.MyApplication;

import de.greenrobot.event.EventBus;

import iwonca.network.protocol.AppOperationInfo;
import iwonca.network.protocol.AppOperationResult;
import iwonca.network.protocol.CommonTool;
import iwonca.network.protocol.DiscoveryInfo;
import iwonca.network.protocol.FeedbackTVInfo;
import iwonca.network.protocol.MediaPlay;
import iwonca.network.protocol.RemoteControlInfo;
import iwonca.network.protocol.Volume;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The device manager: finds TVs on the LAN, connects to one and carries every command to it.
 * Keys, mouse and input go as UDP datagrams; the other commands over two TCP channels (media, and
 * the "multiple" one for the rest), opened on demand. No send does network I/O on the caller's
 * thread.
 */
public class TvConnector {
	/**
	 * Used only by directionalSearch; the multicast search in sendSearch is built without a port
	 * here.
	 */
	private static final int DISCOVERY_PORT = 10775;

	/** TVs found by the running search, one per address. */
	public static List<DiscoveryInfo> devices = new CopyOnWriteArrayList<DiscoveryInfo>();

	private final Context context;
	/**
	 * One thread runs every network send, so callers never block and tasks run in submission
	 * order. udpSocket is created and used only inside tasks on this thread.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private final KryoCodec udpCodec = new KryoCodec(true);
	private DatagramSocket udpSocket;
	private MulticastDiscovery discovery;
	/**
	 * These are volatile because callers of the send methods read mDevInfo and online on their own
	 * threads, while startConnect writes them under the lock.
	 */
	private volatile DiscoveryInfo mDevInfo;
	private volatile boolean online;
	private volatile boolean autoConnect;
	private KeepAliveTcpClient mediaTcp;
	private KeepAliveTcpClient multipleTcp;

	public TvConnector(Context context) {
		this.context = context;
		// The current autoConnect value is the default for getBooleanExtra, so an auto_connect_set
		// broadcast without the extra leaves the setting unchanged.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				autoConnect = intent.getBooleanExtra("auto_connect", autoConnect);
			}
		}, new IntentFilter("auto_connect_set"));
	}

	/**
	 * Stops the running search first and then empties the list, so the next search starts with no
	 * known TVs.
	 */
	public void initSearch() {
		stopSearch();
		devices.clear();
	}

	public void sendSearch() {
		startDiscovery(new MulticastDiscovery(AppConstants.appName, true));
	}

	public void directionalSearch(String ip) {
		startDiscovery(new MulticastDiscovery(AppConstants.appName, ip, DISCOVERY_PORT));
	}

	/**
	 * It is also called from startDiscovery while the lock is already held. Java monitors are
	 * reentrant, so that nested call does not block.
	 */
	public synchronized void stopSearch() {
		if (discovery != null) {
			discovery.disable();
			discovery = null;
		}
	}

	public ArrayList<DiscoveryInfo> searchDevices() {
		return new ArrayList<DiscoveryInfo>(devices);
	}

	/**
	 * Searches, and connects to the last TV when it answers while auto-connect is on.
	 */
	public void autoConnectDev() {
		autoConnect = AppPreferences.getAutoConnect(context);
		sendSearch();
	}

	/**
	 * Replaces any running search with next, disabling the old one first, so only the newest
	 * discovery is kept. If enable throws, the error is only logged and discovery stays set to the
	 * object that failed.
	 */
	private synchronized void startDiscovery(MulticastDiscovery next) {
		stopSearch();
		discovery = next;
		try {
			discovery.enable(null, new DiscoveryListener() {
				@Override
				public void onDiscoveryStarted() {
				}

				@Override
				public void onDiscoveryStopped() {
				}

				@Override
				public void onDiscoveryError(int port, Exception e) {
					LogConfig.e("discovery on port " + port + " failed", e);
				}

				@Override
				public void onIntentDiscovered(InetAddress inetAddress, Object obj) {
					// Answers that are not DiscoveryInfo are ignored.
					if (obj instanceof DiscoveryInfo) {
						found((DiscoveryInfo) obj);
					}
				}
			});
		} catch (Exception e) {
			LogConfig.e("discovery failed to start", e);
		}
	}

	private void found(final DiscoveryInfo info) {
		for (DiscoveryInfo known : devices) {
			if (known.getLocalIp() != null && known.getLocalIp().equals(info.getLocalIp())) {
				return;
			}
		}
		devices.add(info);
		String lastSerial = AppPreferences.getDevSerialNum(context);
		// Auto-connect needs the setting on, no current connection, and a serial equal to the one
		// saved by the last successful connect. startConnect can block for up to 15 seconds in
		// openTcp, so it runs on its own thread instead of in the discovery callback.
		if (autoConnect && !online && lastSerial != null && lastSerial.equals(info.getSerialNumber())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					startConnect(info, true);
				}
			}, "TvConnector-auto").start();
		}
	}

	/**
	 * Connects to the TV and blocks until connected or failed; the result is told on EventBus, as
	 * an event from 1 when the user is to be told.
	 */
	public synchronized void startConnect(DiscoveryInfo dfi, boolean tellUser) {
		// Both channels are closed and online is cleared before the new device is set, so sends
		// made during the connect are dropped by their online check.
		closeMediaTcp();
		closeMultipleTcp();
		online = false;
		mDevInfo = dfi;
		// This can block the caller for up to 15 seconds. Only the multiple channel decides
		// whether the device counts as online; the media channel is opened later, on the first
		// media send.
		KeepAliveTcpClient client = openTcp("multiple");
		online = client != null;
		multipleTcp = client;
		if (online) {
			// The serial is saved only on success, so auto-connect only targets a TV that was
			// connected before.
			AppPreferences.saveDevSerialNum(dfi.getSerialNumber(), context);
			TvCommands.getTvDeviceInfo();
			TvCommands.sendGetFeedbackTvInfo();
		}
		// An event is posted on failure too, with 0. Success with tellUser false also gives 0, so
		// a 0 alone does not mean failure.
		EventBus.getDefault().post(new DeviceConnectEvent(online && tellUser ? 1 : 0));
	}

	public boolean getDevOnlineState() {
		return online;
	}

	public DiscoveryInfo getDevInfo() {
		return mDevInfo;
	}

	public void sendRemoteUdpData(final RemoteControlInfo info) {
		// Sends are dropped silently while offline. mDevInfo is read now, so the datagram goes to
		// the TV that is current at call time even if a reconnect happens before the task runs.
		if (!online) return;
		final DiscoveryInfo device = mDevInfo;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The socket is created on the first send and reused for later datagrams; the
					// TV's address is resolved again on every send.
					if (udpSocket == null) {
						udpSocket = new DatagramSocket();
					}
					byte[] data = udpCodec.encode(info);
					udpSocket.send(new DatagramPacket(data, data.length,
							InetAddress.getByName(device.getLocalIp()), AppConstants.defaultPort));
				} catch (Exception e) {
					LogConfig.e("udp send failed", e);
				}
			}
		});
	}

	public void sendMediaTcpData(MediaPlay mediaPlay) {
		sendTcp(true, mediaPlay);
	}

	public void sendVolumeTcpData(Volume volume) {
		sendTcp(false, volume);
	}

	public void sendCommonToolTcpData(CommonTool tool) {
		sendTcp(false, tool);
	}

	public void sendAppOperationTcpData(AppOperationInfo info) {
		sendTcp(false, info);
	}

	public void sendFeedbackTvInfoTcpData(FeedbackTVInfo info) {
		sendTcp(false, info);
	}

	public synchronized void closeMediaTcp() {
		if (mediaTcp != null) {
			mediaTcp.stop();
			mediaTcp = null;
		}
	}

	public synchronized void closeMultipleTcp() {
		if (multipleTcp != null) {
			multipleTcp.stop();
			multipleTcp = null;
		}
	}

	/**
	 * media selects the media channel; every other TCP message type shares the multiple channel.
	 */
	private void sendTcp(final boolean media, final Object message) {
		if (!online) return;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				KeepAliveTcpClient client = channel(media);
				if (client != null) {
					client.sendPacketByTcp(message);
				}
			}
		});
	}

	/**
	 * This is synchronized with startConnect and the close methods, so a reopen cannot interleave
	 * with a connect that replaces the fields. The open runs on the sender thread and can hold the
	 * lock for up to 15 seconds, and startConnect waits during that time.
	 */
	private synchronized KeepAliveTcpClient channel(boolean media) {
		KeepAliveTcpClient client = media ? mediaTcp : multipleTcp;
		if (client == null || !client.isConnect()) {
			client = openTcp(media ? "media" : "multiple");
			if (media) mediaTcp = client;
			else multipleTcp = client;
		}
		return client;
	}

	/**
	 * Opens a TCP channel to the current TV; null when it cannot be connected.
	 */
	private KeepAliveTcpClient openTcp(String name) {
		// The latch lets this thread wait for whichever of connected or disconnected comes first.
		// The one-element array carries the result out of the anonymous listener.
		final CountDownLatch done = new CountDownLatch(1);
		final boolean[] connected = new boolean[1];
		KeepAliveTcpClient client = new KeepAliveTcpClient(mDevInfo.getLocalIp(), AppConstants.defaultPort, new TcpEventListener() {
			@Override
			public void connected(String host, int port) {
				connected[0] = true;
				done.countDown();
			}

			@Override
			public void disconnected(String host, int port, String reason) {
				LogConfig.d("tcp %s:%d closed: %s", host, port, reason);
				done.countDown();
			}

			@Override
			public void received(String host, int port, Object object) {
				onReceived(object);
			}
		}) {
			@Override
			public void kryoRegister(KryoTcpClient c) {
				KryoCodec.register(c.getKryo());
			}
		};
		client.start("TvConnector-" + name);
		try {
			// The return value of await is ignored. After a 15-second timeout connected[0] is
			// still false, so the client is stopped and null is returned. The interrupt status is
			// restored so that callers can still see it.
			done.await(15, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (!connected[0]) {
			client.stop();
			return null;
		}
		return client;
	}

	/**
	 * What the TV sends back on a TCP channel.
	 */
	private void onReceived(Object object) {
		// These are independent checks rather than else-ifs. The latest feedback info replaces the
		// application-wide copy.
		if (object instanceof FeedbackTVInfo) MyApplication.instance.feedbackInfo = (FeedbackTVInfo) object;
		if (object instanceof MediaPlay) {
			// the TV has taken the shared item: the next one of the selection goes
			MediaShareManager.getInstance().sendNext();
		}
		if (object instanceof AppOperationResult) {
			AppOperationResult result = (AppOperationResult) object;
			// One command value goes to the TV-config parser; every other app-operation result is
			// passed on as a result update.
			if (result.getCmd() == 20494) AppManager.getInstance().parseTVConfig(result);
			else AppManager.getInstance().updateResult(result);
		}
	}
}
