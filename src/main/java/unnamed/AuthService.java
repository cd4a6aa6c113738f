/*
 * Defines the authentication operations and two fixed instances. SERVER only serves: it creates
 * and starts one AuthServer on the first valid startAuthSvr and answers state and result queries
 * from it, while its doAuth returns -1200. CLIENT only authenticates outward: each doAuth starts a
 * new Md5AuthClient, and its server-side methods return -1200, "" or true.
 */
package unnamed;

interface AuthService {
	AuthService SERVER = new AuthService() {
		private int port = 0;
		private String algorithm = "";
		private AuthServer server = null;
		
		@Override
		public int doAuth(String deviceIP, int devicePort, AuthCallback authCallback) {
			// not supported by the server
			return -1200;
		}

		@Override
		public int startAuthSvr(int devicePort, String authType) {
			// Ports below 4096 are refused with -151 before anything is created.
			if(devicePort < 4096) {
				return -151;
			}
			
			// Later calls still return 0 but keep the first port and algorithm.
			if(server == null) {
				algorithm = (authType == null ? "MD5" : authType);
				port = devicePort;
				server = new AuthServer(port, algorithm);
				server.start();
			}
			
			return 0;
		}

		@Override
		public int queryAuthResult(String deviceIP, String info) {
			return (server == null || deviceIP == null) ? 
					-1100 : server.queryAuthResult(deviceIP, info);
		}

		@Override
		public String querySvrInfo() {
			// For example, port 7601 with type MD5 gives "7601|MD5"; before any start it gives
			// "0|".
			return port + "|" + algorithm;
		}

		@Override
		public boolean querySvrState() {
			return server == null ? false : server.querySvrState();
		}
		
	};
	
	AuthService CLIENT = new AuthService() {
		@Override
		public int doAuth(String deviceIP, int devicePort, AuthCallback authCallback) {
			int ret = 0;
			// Checks run port, then IP, then callback, so a null IP with port 80 reports -151.
			if(devicePort < 4096) {
				return -151;
			}

			if(deviceIP == null) { 
				return -150;
			}

			if(authCallback == null) {
				return -1100;
			}
			
			Md5AuthClient client = new Md5AuthClient(deviceIP , devicePort , authCallback);
			client.start();
			// 0 only means the client thread was started; the outcome comes through the callback.
			return ret;
		}

		@Override
		public int startAuthSvr(int devicePort, String authType) {
			return -1200;
		}

		@Override
		public int queryAuthResult(String deviceIP,
				String info) {
			return -1200;
		}

		@Override
		public String querySvrInfo() {
			return "";
		}

		@Override
		public boolean querySvrState() {
			return true;
		}
	};
	
	int doAuth( String deviceIP, int devicePort, AuthCallback authCallback);
	
	int startAuthSvr(int devicePort, String authType);
	
	int queryAuthResult(String deviceIP, String info);

	String querySvrInfo();
	
	boolean querySvrState();
}
