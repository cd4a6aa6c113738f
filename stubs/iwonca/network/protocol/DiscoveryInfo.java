// Stands in for the TV protocol library's message class: the TV's answer to a discovery request.
package iwonca.network.protocol;

public class DiscoveryInfo {
	private String devName;
	private String localIp;
	private String serialNumber;

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getLocalIp() {
		return localIp;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
