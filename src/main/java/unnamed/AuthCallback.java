package unnamed;

public abstract class AuthCallback {
	
	public String message = "";
	/**
	* md5 auth result of ok or error
	* code: ok = 0 , failed = -1, connected failed = -252 or other code
	*/
	public long resultCode = 0;
	
	/**
	* md5 auth success or error notify
	* @param resultCode = the value of result command
	* @param message = the value of md5 auth result
	*/
	public abstract void authError(int resultCode, String message);
	public abstract void authSuccess(String message);
	
	/**
	* device info of md5 auth complete notify msg
	* @param srcIP auth ip addr
	* @param info auth success return msg
	*/
	public void eventNotify(String srcIP, String info) {}
	
	public static abstract class SimpleAuthCallback extends AuthCallback {
		//default auth algorithm name
		public final String algorithm = "MD5";
		
		@Override
		public void authSuccess(String verifyKey) {
			if(verifyKey != null) {
				message = verifyKey;
			}
			if(resultCode < 0) {
				resultCode = 0;
			}
			
			onResult(true);
		}
		
		@Override
		public void authError(int error, String message) {
			resultCode = (error < 0 ? error : -1);
			if(message != null) {
				this.message = message;
			}
			onResult(false);
		}
		
		/**
		 * @param result true on auth success, false on auth error
		 */
		public abstract void onResult(boolean result);

	}

}
