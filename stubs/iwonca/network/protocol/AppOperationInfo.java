// Stands in for the TV protocol library's message class: an operation on the TV's apps.
package iwonca.network.protocol;

public class AppOperationInfo {
	private int cmd;
	private int optType;
	private String apkName;
	private String apkPkgName;

	public int getCmd() {
		return cmd;
	}

	public int getOptType() {
		return optType;
	}

	public String getApkPkgName() {
		return apkPkgName;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkPkgName(String apkPkgName) {
		this.apkPkgName = apkPkgName;
	}
}
