// Stands in for the TV protocol library's message class: a key, pointer or text event for the TV.
package iwonca.network.protocol;

public class RemoteControlInfo {
	private int cmd;
	private int remotekey;
	private String remoteKeyName;

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setRemotekey(int remotekey) {
		this.remotekey = remotekey;
	}

	public void setRemoteKeyName(String remoteKeyName) {
		this.remoteKeyName = remoteKeyName;
	}
}
