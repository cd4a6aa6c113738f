package unnamed;

/**
 * Posted on EventBus when the update check finds a newer version (1) or the update starts (0).
 */
public class UpdateStateEvent {
	private final int state;

	public UpdateStateEvent(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
