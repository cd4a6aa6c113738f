// Stands in for the TV protocol library's message class: a volume query or setting.
package iwonca.network.protocol;

public class Volume {
	private int cmd;
	private int curVolume;

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setCurVolume(int curVolume) {
		this.curVolume = curVolume;
	}
}
