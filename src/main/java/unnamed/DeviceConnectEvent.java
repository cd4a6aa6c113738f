package unnamed;

/**
 * Posted on EventBus when the connection to a TV changes; 1 means a connection the user is told of.
 */
public class DeviceConnectEvent {
	private final int mEventFrom;

	public DeviceConnectEvent(int eventFrom) {
		this.mEventFrom = eventFrom;
	}

	public int getEventFrom() {
		return mEventFrom;
	}
}
