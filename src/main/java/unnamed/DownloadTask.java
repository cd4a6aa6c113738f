/*
 * Holds one download job: a command code, the app it concerns, and a progress value and status
 * code that callers update while the job runs.
 */
package unnamed;

/*****************************************************************************************************************
 *
 *                       Downloadtask entry class
 *
 ****************************************************************************************************************/

public class DownloadTask {

	private int cmd;
	private int progress;

	private int taskStatus;
	private AppInfo appInfo;

	/**
	 * Progress and status start at 0. The AppInfo is stored by reference, not copied.
	 */
	public DownloadTask(int cmd, AppInfo info) {
		this.cmd = cmd;
		this.appInfo = info;
	}
	
	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public AppInfo getAPPInfo() {
		return appInfo;
	}

	public void setAPPInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

}
