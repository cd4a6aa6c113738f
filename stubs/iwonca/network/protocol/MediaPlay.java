// Stands in for the TV protocol library's message class: a media playback command.
package iwonca.network.protocol;

public class MediaPlay {
	private int cmd;
	private String playType;
	private String playUrl;
	private int seekPos;

	public int getCmd() {
		return cmd;
	}

	public String getPlayType() {
		return playType;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setSeekPos(int seekPos) {
		this.seekPos = seekPos;
	}
}
