// Stands in for the TV protocol library's message class: the TV's result of an app operation.
package iwonca.network.protocol;

public class AppOperationResult {
	private int result;
	private String appXml;

	public int getResult() {
		return result;
	}

	public String getAppXml() {
		return appXml;
	}
}
