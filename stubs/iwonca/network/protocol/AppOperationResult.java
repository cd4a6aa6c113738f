// Stands in for the TV protocol library's message class: the TV's result of an app operation.
package iwonca.network.protocol;

public class AppOperationResult {
	private int cmd;
	private int result;
	private String appXml;

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getAppXml() {
		return appXml;
	}

	public void setAppXml(String appXml) {
		this.appXml = appXml;
	}
}
