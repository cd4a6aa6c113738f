/*
 * Groups command types; CommandInfo holds a command string and its description as public fields
 * with matching getters and setters.
 */
package unnamed;

public class Commands {

	public static class CommandInfo {
		public String cmd;
		public String descriptionStr;

		public String getCmd() {
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public String getDescriptionStr() {
			return descriptionStr;
		}

		public void setDescriptionStr(String descriptionStr) {
			this.descriptionStr = descriptionStr;
		}

	}
	
}
