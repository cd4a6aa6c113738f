package unnamed;

/**
 * Posted on EventBus when the TV-app data changes; the command says what changed.
 */
public class UpdateEvent {
	private final int cmd;

	public UpdateEvent(int cmd) {
		this.cmd = cmd;
	}

	public int getCMD() {
		return cmd;
	}
}
