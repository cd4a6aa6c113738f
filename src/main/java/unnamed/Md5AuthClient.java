/*
 * Runs one bind exchange with a device on a daemon "AuthClient" thread and turns its result into a
 * callback.
 */
package unnamed;

class Md5AuthClient implements Runnable{
	
	private Thread thread = null;
	private boolean stopped = false;
	private String ip = null;
	private int port = -1;
	private AuthCallback callback = null;
	
	public Md5AuthClient(String ip, int port, AuthCallback authCallback) {
		this.ip = ip;
		this.port = port;
		this.callback = authCallback;
	}

	@Override
	public void run() {
	    //auth start
	    BindProcess bind = new BindProcess.KryoBindProcess(ip, 10*1000, port);
	    // Blocks until the bind steps end; 0 passes the bind key to authSuccess, and any other
	    // code goes to authError.
	    int result = bind.runBindSteps();
	    
	    if(result == 0) {
	    	if(callback != null) {
		    	callback.authSuccess(bind.getBindKey());
		    }
	    } else {
	    	if(callback != null) {
	    		// -252 marks a failed connection and carries the bind's error text; other codes
	    		// get a generic message.
	    		if(result == -252) {
	    			callback.authError(result, "connect failed, reason: " + bind.errorMessage);
				} else {
					callback.authError(result, "auth failed, error code: " + result);
				}
	    	}
	    }
	}
	
	public void start() {
        if (thread == null) {
            thread = new Thread(this, "AuthClient");
            thread.setDaemon(true);
            thread.start();
        }
    }
	
	public void stop() {
		if(!stopped) {
			stopped = true;
		}
	}
}
