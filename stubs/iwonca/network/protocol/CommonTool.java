// Stands in for the TV protocol library's message class: a TV tool command (speed-up and its statistics).
package iwonca.network.protocol;

public class CommonTool {
	private int cmd;

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
}
