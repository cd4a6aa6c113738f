/*
 * Exposes MD5 authentication as a one-time server setup and an outgoing client request.
 * startMd5AuthSvr probes ports 7601 to 8600 on the given address, waits about 30 seconds at most
 * for a hit, then starts AuthService.SERVER on that port. The static serverStarted flag makes
 * later calls return 0 without rescanning. toMakeMd5Auth checks its arguments and hands them to
 * AuthService.CLIENT, whose outcome arrives through the callback.
 */
package unnamed;

import com.esotericsoftware.minlog.Log;

public class AuthModule {
	private static boolean serverStarted = false;
	
	private AuthCallback authCallback = new AuthCallback.SimpleAuthCallback() {
		@Override
		public void onResult(boolean result) {
			if (result) {
				if (Log.INFO) {
					Log.info("AuthModule", "code:" + resultCode + " MD5: " + message);
				}
			} else {
				if (Log.INFO) {
					Log.info("AuthModule", "code:" + resultCode + " ERROR: " + message);
				}
			}
		}
	};
	
	public int startMd5AuthSvr( String ip ){
		Log.set(Log.LEVEL_DEBUG);
		
		int ret = 0;
		if(!serverStarted) {
			if(ip == null) {
				return -150;
			}
			int port = -1;
			PortScanner portScanner = PortScanner.getInstance(ip);
            try {
            	portScanner.startScan(7601, 8600);
            	int cnt = 0;
                // Polls once a second; cnt++ lets the body run at most 30 times, so the wait stays
                // near 30 seconds.
                while (cnt++ < 30) {
                    Thread.sleep(1000);
                    if (portScanner.getScanRes()) {
                        port = portScanner.getPort();
                    	break;
                    }
                }
    			portScanner.stopScan();
			} catch (Exception e) {
				e.printStackTrace();
			}
            
			// port stays -1 if no scan result came in time or scanning threw.
			if(port < 0) {
				return -151;
			}

			ret = AuthService.SERVER.startAuthSvr(port, "MD5");
			if(ret != 0) {
				if(Log.ERROR) {
					Log.error("AuthModule", "startMd5AuthSvr return code:" + ret);
				}
			}else{
				// Set only on a 0 return, so a failed start leaves the next call free to rescan.
				serverStarted = true;
			}
		}
		return ret;
	}
	
	public int queryAuthResult( String ip ){
		return 1;
	}
	
	public String querySvrInfo(){
        return AuthService.SERVER.querySvrInfo();
    }
	
	public boolean querySvrState(){
		return serverStarted ? AuthService.SERVER.querySvrState() : false;
    }
	
	public int toMakeMd5Auth( String ip , int port , AuthCallback callback){
		Log.set(Log.LEVEL_DEBUG);
		
		int ret = 0;
		if(ip == null) {
			return -150;
		}
		if(port < 0){
			return -151;
		}
		
		if(callback != null){
			// The given callback replaces the field for good, so later calls passing null reuse it
			// instead of the logging default.
			authCallback = callback;
		}
		ret = AuthService.CLIENT.doAuth(ip, port, authCallback);
		if(ret != 0) {
			if(Log.ERROR) {
				Log.error("AuthModule", "toMakeMd5Auth return code:" + ret +" ip "+ip+" port "+port);
			}
		}
		
		return ret;
	}

}
