/*
 * Static helpers that turn remote-key, mouse, text-input, media, volume, tool, app-management and
 * feedback requests into protocol objects and hand them to the application-wide device manager.
 * Two helpers close the manager's channels instead. Every public helper checks that the
 * application instance and its device manager exist, and if either is missing it sends nothing.
 * Key, mouse and input messages go through the UDP sender, and the other messages go through TCP
 * senders. Only the two sendIntellCmd variants call vibrate after sending.
 */
package unnamed;

import android.app.Service;
import android.os.Vibrator;

import com.pelrovia.mobile.base.MyApplication;

import iwonca.network.protocol.AppOperationInfo;
import iwonca.network.protocol.CommonTool;
import iwonca.network.protocol.FeedbackTVInfo;
import iwonca.network.protocol.MediaPlay;
import iwonca.network.protocol.RemoteControlInfo;
import iwonca.network.protocol.Volume;

import org.json.JSONException;
import org.json.JSONObject;

public class TvCommands {
	

	/**
	 * Maps a key name found anywhere inside values to a fixed key code and sends it with command
	 * 4099. For example, "btn:rck_ok" sends key 28 with the name rck_ok. If no name matches, the
	 * packet still goes out with only the command set. A null input sends nothing.
	 */
	public static void sendIntellCmd(String values) {
		if (values != null) {
			RemoteControlInfo rci = new RemoteControlInfo();
			rci.setCmd(4099);
			// Names are tested in the order shown, so a string holding both rck_up and rck_ok
			// sends rck_up, the first match.
			if (values.contains("rck_left")) {
				rci.setRemotekey(105);
				rci.setRemoteKeyName("rck_left");

			} else if (values.contains("rck_right")) {
				rci.setRemotekey(106);
				rci.setRemoteKeyName("rck_right");
			} else if (values.contains("rck_up")) {
				rci.setRemotekey(103);
				rci.setRemoteKeyName("rck_up");
			} else if (values.contains("rck_down")) {
				rci.setRemotekey(108);
				rci.setRemoteKeyName("rck_down");
			} else if (values.contains("rck_ok")) {
				rci.setRemotekey(28);
				rci.setRemoteKeyName("rck_ok");
			} else if (values.contains("rck_vol_add")) {
				rci.setRemotekey(115);
				rci.setRemoteKeyName("rck_vol_add");
			} else if (values.contains("rck_vol_sub")) {
				rci.setRemotekey(114);
				rci.setRemoteKeyName("rck_vol_sub");
			} else if (values.contains("rck_home")) {
				rci.setRemotekey(102);
				rci.setRemoteKeyName("rck_home");
			} else if (values.contains("rck_back")) {
				rci.setRemotekey(158);
				rci.setRemoteKeyName("rck_back");
			} else if (values.contains("rck_power")) {
				rci.setRemotekey(116);
				rci.setRemoteKeyName("rck_power");
			} else if (values.contains("rck_source")) {
				rci.setRemotekey(471);
				rci.setRemoteKeyName("rck_source");
			} else if (values.contains("rck_menu")) {
				rci.setRemotekey(139);
				rci.setRemoteKeyName("rck_menu");
			}

			// The vibration follows only when the packet was actually handed to the device
			// manager.
			if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
				MyApplication.instance.deviceManager.sendRemoteUdpData(rci);
				vibrate();
			}
		}
	}

	/**
	 * Sends a raw key code with the same command as the string variant. It does no name lookup and
	 * sets no name field, then vibrates.
	 */
	public static void sendIntellCmd(int keyNum) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {

			RemoteControlInfo rci = new RemoteControlInfo();
			rci.setCmd(4099);
			rci.setRemotekey(keyNum);
			MyApplication.instance.deviceManager.sendRemoteUdpData(rci);
			vibrate();
		}

	}

	/**
	 * Packs the four values into a JSON object with keys motion, x, y and z, and sends its text in
	 * the key-name field under command 4100. A JSONException is only printed, and in that case
	 * nothing is sent.
	 */
	public static void sendMouseCmd(int motion, int x, int y, int z) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {

			JSONObject obj = new JSONObject();
			try {
				obj.put("motion", motion);
				obj.put("x", x);
				obj.put("y", y);
				obj.put("z", z);

				RemoteControlInfo rci = new RemoteControlInfo();
				rci.setCmd(4100);
				LogConfig.d("sendMouseCmd:" + obj.toString());
				rci.setRemoteKeyName(obj.toString());
				MyApplication.instance.deviceManager.sendRemoteUdpData(rci);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Starts playback at position 0 with command 8193. The overload below uses command 8197 and
	 * takes the start position from the caller.
	 */
	public static void sendMediaPlay(String mediaType, String playUrl) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			mp.setCmd(8193);
			mp.setPlayType(mediaType);
			mp.setPlayUrl(playUrl);
			mp.setSeekPos(0);
			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	public static void sendMediaPlay(String mediaType, String playUrl, int seek) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			mp.setCmd(8197);
			mp.setPlayType(mediaType);
			mp.setPlayUrl(playUrl);
			mp.setSeekPos(seek);
			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	/**
	 * pause and play differ only in their command codes, 8205 and 8206. Each carries the media
	 * type and nothing else.
	 */
	public static void pause(String mediaType) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			mp.setCmd(8205);
			mp.setPlayType(mediaType);
			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	public static void play(String mediaType) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			mp.setCmd(8206);
			mp.setPlayType(mediaType);
			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	/**
	 * Picks command 8203 when isForward is true, otherwise 8204. No media type or position is
	 * sent.
	 */
	public static void forwardAndRewind(boolean isForward) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			if (isForward) {// 快进
				mp.setCmd(8203);
			} else {// 快退
				mp.setCmd(8204);
			}

			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	/**
	 * Sends only command 8196, with no media type, URL or position.
	 */
	public static void exitPlay() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			mp.setCmd(8196);
			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	/**
	 * Unlike the three-argument sendMediaPlay, this sends no URL, only the media type and the
	 * position with command 8195.
	 */
	public static void seek(String mediaType, int pos) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			mp.setCmd(8195);
			mp.setPlayType(mediaType);
			mp.setSeekPos(pos);
			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	/**
	 * 左旋转
	 */
	public static void leftRotation() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			mp.setCmd(8199);
			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	/**
	 * 右旋转
	 */
	public static void rightRotation() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			MediaPlay mp = new MediaPlay();
			mp.setCmd(8200);
			MyApplication.instance.deviceManager.sendMediaTcpData(mp);
		}

	}

	/**
	 * Returns nothing. It only sends a volume message carrying command 4113.
	 */
	public static void getVolume() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			Volume cmd = new Volume();
			cmd.setCmd(4113);
			MyApplication.instance.deviceManager.sendVolumeTcpData(cmd);
		}

	}

	/**
	 * The level is passed through unchanged as the current volume with command 4114.
	 */
	public static void setVolume(int volume) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {

			Volume cmd = new Volume();
			cmd.setCmd(4114);
			cmd.setCurVolume(volume);

			MyApplication.instance.deviceManager.sendVolumeTcpData(cmd);
		}

	}

	/**
	 * 一键加速
	 */
	public static void aKeyToAccelerate() {
		// Like sendAccelerateInfo below, this sends only a command code through the tool TCP
		// sender.
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			CommonTool cmd = new CommonTool();
			cmd.setCmd(25105);

			MyApplication.instance.deviceManager.sendCommonToolTcpData(cmd);
		}

	}

	/**
	 * 发送加速统计信息
	 */
	public static void sendAccelerateInfo() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			CommonTool cmd = new CommonTool();
			cmd.setCmd(25104);

			MyApplication.instance.deviceManager.sendCommonToolTcpData(cmd);
		}

	}

	/**
	 * 获取TV端信息
	 */
	public static void getTvDeviceInfo() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			AppOperationInfo cmd = new AppOperationInfo();

			// The option type is fixed at 1 here, whereas getTvAppInfo takes it from the caller
			// under a different command.
			cmd.setCmd(20494);
			cmd.setOptType(1);

			MyApplication.instance.deviceManager.sendAppOperationTcpData(cmd);
		}

	}

	/**
	 * 通过TV获取应用程序
	 */
	public static void getTvAppInfo(int operType) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			AppOperationInfo cmd = new AppOperationInfo();
			cmd.setCmd(20481);
			// operType is passed through unchanged as the option type of command 20481.
			cmd.setOptType(operType);

			MyApplication.instance.deviceManager.sendAppOperationTcpData(cmd);
		}

	}

	/**
	 * 应用程序操作(卸载和运行)
	 */
	public static void uninstallAndRunApp(int operationType, String apkName, String apkPkgName) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			AppOperationInfo cmd = new AppOperationInfo();
			cmd.setCmd(20491);
			// The same command serves both actions, and operationType tells them apart. The APK
			// name and package name are sent as given.
			cmd.setOptType(operationType);
			cmd.setApkName(apkName);
			cmd.setApkPkgName(apkPkgName);

			MyApplication.instance.deviceManager.sendAppOperationTcpData(cmd);
		}

	}

	/**
	 * 取消安装推送安装的应用
	 */
	public static void cancelInstallApp(String appPkgName) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			AppOperationInfo cmd = new AppOperationInfo();

			cmd.setCmd(20507);
			// Only the package name is set, and the APK name and option type are left unset.
			cmd.setApkPkgName(appPkgName);

			MyApplication.instance.deviceManager.sendAppOperationTcpData(cmd);
		}
	}

	/**
	 * 关闭多媒体通道
	 */
	public static void closeMediaChannel() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {

			// Closes the device manager's media TCP channel, and no message is built.
			MyApplication.instance.deviceManager.closeMediaTcp();
		}
	}

	/**
	 * 关闭一体机通道
	 */
	public static void closeMultipleChannel() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {

			// Closes the channel handled by closeMultipleTcp, and no message is built.
			MyApplication.instance.deviceManager.closeMultipleTcp();
		}
	}

	/**
	 * 获取进度
	 * 
	 * @param type
	 *            Media Or App
	 */
	public static void getStartProgressOrState(String type) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {

			// type must be non-null because equals is called on it. Values other than exactly
			// "Media" or "App" send nothing. The same code, 25345, goes over whichever channel is
			// chosen.
			if (type.equals("Media")) {
				MediaPlay mp = new MediaPlay();
				mp.setCmd(25345);
				MyApplication.instance.deviceManager.sendMediaTcpData(mp);
			} else if (type.equals("App")) {
				AppOperationInfo appOper = new AppOperationInfo();
				appOper.setCmd(25345);
				MyApplication.instance.deviceManager.sendAppOperationTcpData(appOper);
			}
		}
	}

	/**
	 * 取消进度
	 * 
	 * @param type
	 *            Media Or App
	 */
	public static void getStopProgressOrState(String type) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {

			// Same choice as getStartProgressOrState, but with code 25346.
			if (type.equals("Media")) {
				MediaPlay mp = new MediaPlay();
				mp.setCmd(25346);
				MyApplication.instance.deviceManager.sendMediaTcpData(mp);
			} else if (type.equals("App")) {
				AppOperationInfo appOper = new AppOperationInfo();
				appOper.setCmd(25346);
				MyApplication.instance.deviceManager.sendAppOperationTcpData(appOper);
			}
		}
	}

	/**
	 * 发送被控信息Tv
	 */
	public static void sendGetFeedbackTvInfo() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			FeedbackTVInfo mp = new FeedbackTVInfo();
			// Sends only command 12292 over the feedback TCP sender.
			mp.setCmd(12292);
			MyApplication.instance.deviceManager.sendFeedbackTvInfoTcpData(mp);
		}

	}

	/**
	 * Vibrates for 50 ms only when the device reports itself online and the shock preference is
	 * on. Any exception is printed and ignored, so a failure here never stops the caller after the
	 * packet has been sent.
	 */
	private static void vibrate() {
		try {
			if (MyApplication.instance != null && MyApplication.instance.deviceManager != null
					&& MyApplication.instance.deviceManager.getDevOnlineState()) {
				Vibrator vib = (Vibrator) MyApplication.instance.getSystemService(Service.VIBRATOR_SERVICE);
				if (vib != null && AppPreferences.getOpenShock(MyApplication.instance)) {
					vib.vibrate(50);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the text in the key-name field under command 4106. sendInputKey uses the same command
	 * with a key code instead of text, and neither of them vibrates.
	 */
	public static void sendInputString(String input) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			RemoteControlInfo remoteInput = new RemoteControlInfo();
			remoteInput.setCmd(4106);
			remoteInput.setRemoteKeyName(input);
			MyApplication.instance.deviceManager.sendRemoteUdpData(remoteInput);
			LogConfig.d("send input string :" + input);
		}
	}

	public static void sendInputKey(int keyCode) {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			RemoteControlInfo remoteInput = new RemoteControlInfo();
			remoteInput.setCmd(4106);
			remoteInput.setRemotekey(keyCode);
			MyApplication.instance.deviceManager.sendRemoteUdpData(remoteInput);
			LogConfig.d("send input string :" + keyCode);
		}
	}

	/**
	 * Opening and closing input each send only a command code, 4105 and 4108, over UDP.
	 */
	public static void sendOpenInput() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			RemoteControlInfo remoteInput = new RemoteControlInfo();
			remoteInput.setCmd(4105);
			MyApplication.instance.deviceManager.sendRemoteUdpData(remoteInput);
		}
	}

	public static void sendCloseInput() {
		if (MyApplication.instance != null && MyApplication.instance.deviceManager != null) {
			RemoteControlInfo remoteInput = new RemoteControlInfo();
			remoteInput.setCmd(4108);
			MyApplication.instance.deviceManager.sendRemoteUdpData(remoteInput);
		}
	}
}
