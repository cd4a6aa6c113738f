/*
 * Acts as the callback for a Kryo bind server and keeps the info each device reports. start runs
 * run on a daemon "AuthSvr" thread, which creates the BindServerProcess and passes this object to
 * it. eventNotify then stores info keyed by the numeric form of the source IP, and queryAuthResult
 * compares the stored value for an IP case-insensitively with a given key. authSuccess and
 * authError only log.
 */
package unnamed;

import com.esotericsoftware.minlog.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AuthServer extends AuthCallback implements Runnable{
	
	private Thread thread = null;
	private boolean stopped = false;
	private int port = -1;
	private String algorithm = "";
	private Object lock = new Object();
	private Map<Long, String> devInfo = new ConcurrentHashMap<Long, String>();
	private BindServerProcess server = null;
	
	public AuthServer(int port, String algorithm) {
		this.port = port;
		this.algorithm = algorithm;
	}

	@Override
	public void run() {
		if(server == null) {
			// Created on the worker thread, so querySvrState stays false until run has begun.
			server = new BindServerProcess.KryoBindServer(port, 10*1000, algorithm);
		    
		    server.startServer(this);
		}
	}
	
	public void start() {
        if (thread == null) {
            thread = new Thread(this, "AuthSvr");
            thread.setDaemon(true);
            thread.start();
        }
    }
	
	public void stop() {
		if(!stopped) {
			stopped = true;
		}
	}
	
	public boolean querySvrState() {
		return server == null ? false : server.querySvrState();
	}
	
	public int queryAuthResult(String ip, String VerificationKey) {
		int ret = -150;
		String MD5 = null;
		synchronized(lock) {
			try {
				// If the IP conversion throws, MD5 stays null and the result is -150.
				MD5 = this.devInfo.get(NetworkUtils.getStringIpToLong(ip));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(MD5 == null) {
			ret = -150;
		} else {
			// 0 on a match, -255 on a mismatch; -150 above means there is no entry for this IP.
			ret = (MD5.equalsIgnoreCase(VerificationKey) ? 0 : -255);
		}
		
		return ret;
	} 
	
	public Map<Long, String> GetDevInfo() {
		return devInfo;
	}

	@Override
	public void eventNotify(String srcIP, String info) {
		synchronized(lock) {
			try {
				devInfo.put(NetworkUtils.getStringIpToLong(srcIP), info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void authError(int resultCode, String message) {
		if(Log.INFO) {
			Log.info("AuthSvr", " errorId: " + resultCode + " " + message);
		}
	}

	@Override
	public void authSuccess(String message) {
		if(Log.INFO) {
			Log.info("AuthSvr", " verifyKey: " + message);
		}
	}
	
	
}
