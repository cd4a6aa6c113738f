// Stand-in for the TV (a device, not rebuilt): on loopback it answers the phone's discovery request,
// accepts its kryonet TCP channel and its UDP key channel, and prints one line per message received;
// it serves its app list, icons and not-installed list over HTTP (port 11721) from the files beside this one.
package tvstandin;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import iwonca.network.protocol.AppOperationInfo;
import iwonca.network.protocol.AppOperationResult;
import iwonca.network.protocol.DiscoveryInfo;
import iwonca.network.protocol.FeedbackTVInfo;
import iwonca.network.protocol.MediaPlay;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.AppConstants;
import unnamed.KryoCodec;

public class TvStandIn {

	public static final int DISCOVERY_PORT = 10775;
	public static final String NAME = "TV stand-in";
	public static final String SERIAL = "STANDIN-0001";
	public static final int HTTP_PORT = 11721;
	public static final String TV_PATH = "/data/data/com.pelrovia.tv/files/installpost.xml";
	private static final File DATA = new File("stubs/tvstandin");

	/** One line per message received, as printed: channel, class, fields. */
	public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	private final InetAddress ip = InetAddress.getLoopbackAddress();
	private Server server;
	private DatagramSocket discoverySocket;
	private DatagramSocket keySocket;
	private HttpServer http;
	/** The app list served, less the apps uninstalled since start. */
	private volatile String installed;

	/** Runs until killed: kryonet's server thread keeps the JVM alive. */
	public static void main(String[] args) throws IOException {
		new TvStandIn().start();
		System.out.println("TV stand-in on " + InetAddress.getLoopbackAddress().getHostAddress()
				+ ": discovery udp " + DISCOVERY_PORT + ", tcp and udp " + AppConstants.defaultPort + ", http " + HTTP_PORT);
	}

	public void start() throws IOException {
		server = new Server();
		KryoCodec.register(server.getKryo());
		server.addListener(new Listener() {
			@Override
			public void received(Connection connection, Object object) {
				if (!(object instanceof FrameworkMessage)) {
					onTcpMessage(connection, object);
				}
			}
		});
		server.bind(new InetSocketAddress(ip, AppConstants.defaultPort), null);
		server.start();
		discoverySocket = new DatagramSocket(new InetSocketAddress(ip, DISCOVERY_PORT));
		keySocket = new DatagramSocket(new InetSocketAddress(ip, AppConstants.defaultPort));
		serve(discoverySocket, "discovery");
		serve(keySocket, "udp");
		installed = new String(Files.readAllBytes(new File(DATA, "installpost.xml").toPath()), "UTF-8");
		http = HttpServer.create(new InetSocketAddress(ip, HTTP_PORT), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serveHttp(exchange);
			}
		});
		http.start();
	}

	public void stop() {
		server.stop();
		discoverySocket.close();
		keySocket.close();
		http.stop(0);
	}

	/**
	 * Messages on the TCP channel; replies to the phone go here, sent on the connection.
	 */
	private void onTcpMessage(Connection connection, Object message) {
		record("tcp", message);
		if (message instanceof FeedbackTVInfo) {
			FeedbackTVInfo info = new FeedbackTVInfo();
			info.setCmd(12292);
			info.setFeedbackInfo("platform/brand/android/version");
			connection.sendTCP(info);
		}
		if (message instanceof MediaPlay && ((MediaPlay) message).getCmd() == 8193) {
			fetchMedia(connection, (MediaPlay) message);
		}
		if (message instanceof AppOperationInfo) {
			onAppOperation(connection, (AppOperationInfo) message);
		}
	}

	/**
	 * 20494 asks for the device info; 20491 uninstalls (optType 1) or launches (optType 2) an app.
	 */
	private void onAppOperation(Connection connection, AppOperationInfo info) {
		String pkg = info.getApkPkgName();
		if (info.getCmd() == 20494) {
			reply(connection, 20494, 0, "<deviceinfo><name>" + NAME + "</name><serialnumber>" + SERIAL
					+ "</serialnumber><httpport>" + HTTP_PORT + "</httpport><tvpath>" + TV_PATH + "</tvpath></deviceinfo>");
		} else if (info.getCmd() == 20491 && info.getOptType() == 1) {
			// the list in pieces: the head, each <app>...</app>, what lies between and the tail
			StringBuilder kept = new StringBuilder();
			for (String piece : installed.split("(?=<app>)|(?<=</app>)")) {
				if (!piece.contains("<pkgname>" + pkg + "</pkgname>")) {
					kept.append(piece);
				}
			}
			installed = kept.toString();
			System.out.println("uninstalled " + pkg);
			reply(connection, 20491, 2, pkg);
		} else if (info.getCmd() == 20491 && info.getOptType() == 2) {
			System.out.println("launch " + pkg);
		}
	}

	private void reply(Connection connection, int cmd, int result, String appXml) {
		AppOperationResult reply = new AppOperationResult();
		reply.setCmd(cmd);
		reply.setResult(result);
		reply.setAppXml(appXml);
		connection.sendTCP(reply);
	}

	/**
	 * The app list at TV_PATH, the not-installed list, and one icon for every .png asked for.
	 */
	private void serveHttp(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println("http " + path);
		byte[] body = null;
		if (path.equals(TV_PATH)) {
			body = installed.getBytes("UTF-8");
		} else if (path.endsWith("/uninstallpost.xml")) {
			body = Files.readAllBytes(new File(DATA, "uninstallpost.xml").toPath());
		} else if (path.endsWith(".png")) {
			body = Files.readAllBytes(new File(DATA, "icon.png").toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/**
	 * Plays what the phone shares: fetches the URL from the phone's file server, prints the type,
	 * URL and byte count, and tells the phone it has taken the item.
	 */
	private void fetchMedia(final Connection connection, final MediaPlay play) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long bytes = 0;
				try (InputStream in = new URL(play.getPlayUrl()).openStream()) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						bytes += n;
					}
				} catch (IOException e) {
					bytes = -1;
				}
				String line = "media " + play.getPlayType() + " " + play.getPlayUrl() + " " + bytes;
				System.out.println(line);
				received.add(line);
				MediaPlay reply = new MediaPlay();
				reply.setCmd(8193);
				reply.setPlayType(play.getPlayType());
				reply.setPlayUrl(play.getPlayUrl());
				connection.sendTCP(reply);
			}
		}, "TvStandIn-media").start();
	}

	/**
	 * Messages on the UDP channels; the discovery request is answered with this TV's DiscoveryInfo.
	 */
	private void onDatagram(DatagramSocket socket, DatagramPacket packet, Object message, KryoCodec codec) throws IOException {
		if (socket == discoverySocket) {
			DiscoveryInfo info = new DiscoveryInfo();
			info.setDevName(NAME);
			info.setLocalIp(ip.getHostAddress());
			info.setSerialNumber(SERIAL);
			byte[] data = codec.encode(info);
			socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
		}
	}

	private void serve(final DatagramSocket socket, final String channel) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				KryoCodec codec = new KryoCodec(true);
				byte[] buffer = new byte[65536];
				while (!socket.isClosed()) {
					try {
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						socket.receive(packet);
						Object message = codec.decode(packet.getData(), packet.getOffset(), packet.getLength());
						record(channel, message);
						onDatagram(socket, packet, message, codec);
					} catch (Exception e) {
						if (!socket.isClosed()) {
							System.out.println(channel + " error: " + e);
						}
					}
				}
			}
		}, "TvStandIn-" + channel);
		thread.setDaemon(true);
		thread.start();
	}

	private void record(String channel, Object message) {
		StringBuilder line = new StringBuilder(channel).append(' ').append(message.getClass().getSimpleName());
		if (message instanceof String) {
			line.append(' ').append(message);
		} else {
			for (Field field : message.getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					try {
						line.append(' ').append(field.getName()).append('=').append(field.get(message));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		System.out.println(line);
		received.add(line.toString());
	}
}
