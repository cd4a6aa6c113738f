/*
 * Application object that sets up process-wide services at start: logging, a default crash
 * handler, device search with auto-connect, a local server on port 8087, and the feedback and
 * online-config SDKs. Other code reaches it through the static instance and the static device
 * manager. It also owns the download-complete receiver, a temp cache directory on external
 * storage, and a local IP lookup that falls back from the Wi-Fi address to an interface scan.
 */
package com.pelrovia.mobile.base;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pelrovia.mobile.common.update.UpdateDownloadCompleteReceiver;
import com.umeng.onlineconfig.OnlineConfigAgent;

import iwonca.network.protocol.FeedbackTVInfo;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import unnamed.NetUtil;
import unnamed.LocalFileServer;
import unnamed.TvConnector;
import unnamed.CrashHandler;
import unnamed.LogConfig;
import unnamed.QqConfigManager;

public class MyApplication extends Application {

	public boolean clickInputButton = true;
	public static MyApplication instance;
	public FeedbackTVInfo feedbackInfo;

	public static TvConnector deviceManager;

	public LocalFileServer httpServer;
	public static boolean hasNewVersion = false;

	public long downloadId = -1L;

	public UpdateDownloadCompleteReceiver downloadReceiver = null;


	@Override
	public void onCreate() {
		super.onCreate();
		// This is set first, so anything started below can already reach the application through
		// instance.
		instance = this;

		//log 初始化 | 配置
		LogConfig.init();
		LogConfig.show();

		CrashHandler handler = new CrashHandler();
		// The handler is installed before the device manager and server start, so uncaught
		// failures during their setup reach it.
		Thread.setDefaultUncaughtExceptionHandler(handler);

		/** TvConnector(设备管理器):初始化局域网搜索并自动连接设备 */
		if (deviceManager == null) {
			deviceManager = new TvConnector(getApplicationContext());
			deviceManager.initSearch();
			deviceManager.autoConnectDev();
		}

		httpServer = new LocalFileServer(8087);
		httpServer.StartHttpd();

		FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");

		//友盟 在线配置初始化
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);

		QqConfigManager.getInstance().parse();

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
		MultiDex.install(this);
	}

	/**
	 * 注册下载广播
	 *
	 */
	public void toRegisterReceiver() {
		// The null check makes repeat calls harmless: one receiver stays registered until
		// toUnRegisterReceiver clears the field.
		if (downloadReceiver == null) {
			downloadReceiver = new UpdateDownloadCompleteReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			registerReceiver(downloadReceiver, intentFilter);
		}
	}

	public void toUnRegisterReceiver() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	public File getPicsTempCacheDir() {
		File cacheFile = new File(Environment.getExternalStorageDirectory(), "PelroVia/cache/temp");
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		return cacheFile;
	}

	public String getLocalIpAddress() {
		String mIpAddress = NetUtil.getWiFiIpAddress(getApplicationContext());
		if (mIpAddress == null || mIpAddress.contains("0.0.0.0")) {
			mIpAddress = findIpByJava();
		}

		return mIpAddress;
	}

	private String findIpByJava() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// The scan returns the first non-loopback IPv4 address in interface
					// enumeration order and skips IPv6 addresses.
					if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {

						String ip = inetAddress.getHostAddress().toString();

						LogConfig.i("getLocalIpAddressByJava local ip:" + ip);

						return ip;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is reached when no interface has such an address or when the enumeration throws.
		return "0.0.0.0";
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (httpServer != null) {
			httpServer.StopHttpd();
		}

		appExit();
	}

	public void appExit() {

		// Unregistering has to come first, because killProcess ends the process.
		toUnRegisterReceiver();
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

}
