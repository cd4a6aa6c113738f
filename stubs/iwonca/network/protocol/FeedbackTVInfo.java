// Stands in for the TV protocol library's message class: the TV's information for a feedback report.
package iwonca.network.protocol;

public class FeedbackTVInfo {
	private int cmd;
	private String feedbackInfo;

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setFeedbackInfo(String feedbackInfo) {
		this.feedbackInfo = feedbackInfo;
	}

	public String getFeedbackInfo() {
		return feedbackInfo;
	}
}
