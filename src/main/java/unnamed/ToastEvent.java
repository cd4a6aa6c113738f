package unnamed;

/**
 * Posted on EventBus for a toast that the open screen shows.
 */
public class ToastEvent {
	public final String text;
	public final int duration;

	public ToastEvent(String text, int duration) {
		this.text = text;
		this.duration = duration;
	}
}
