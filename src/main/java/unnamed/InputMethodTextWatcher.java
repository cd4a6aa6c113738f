/*
 * Mirrors edits made in a text field to the TV as typed text and delete keys. beforeTextChanged
 * stores the text as it was before each edit, and afterTextChanged compares it with the new text.
 * Appended text is sent as a string. A shortened text sends one delete key per removed character.
 * Any other change deletes back to the common prefix and then sends the rest. Sent text is also
 * appended to an optional target view. afterTextChanged needs beforeTextChanged to have run first,
 * since previousText starts as null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class InputMethodTextWatcher implements TextWatcher {
	/**
	 * Set only in beforeTextChanged, so it holds the text before the current edit.
	 */
	private String previousText = null;
	String currentText;
	private TextView targetView;

	public InputMethodTextWatcher() {
		this.targetView = null;
	}

	public InputMethodTextWatcher(TextView targetView) {
		this.targetView = targetView;
	}

	@SuppressLint("NewApi")
	@Override
	public void afterTextChanged(Editable editable) {
		currentText = editable.toString();

		// Pure append, for example "ab" to "abc", which sends just "c".
		if (currentText.startsWith(previousText)) {
			// Equal texts also pass startsWith; this skips sending an empty string.
			if (!currentText.substring(previousText.length()).isEmpty()) {
				MultiscreenLogger.debug("InputMethodTextWatcher",
						"1 send "
								+ currentText.substring(previousText.length()));
				TvCommands.sendInputString(currentText.substring(previousText
						.length()));
				if (targetView != null) {
					targetView.append(currentText.substring(previousText
							.length()));
				}
			}
		} else if (previousText.startsWith(currentText)) {
			// Delete
			sendDeleteKeys(previousText.length() - currentText.length());
		} else {
			MultiscreenLogger.debug("InputMethodTextWatcher",
					"Before: " + previousText);
			MultiscreenLogger.debug("InputMethodTextWatcher", "After: "
					+ currentText);

			if (!String.valueOf(currentText.charAt(currentText.length() - 1))
					.isEmpty()) {
				// Example: "cat" to "car" gives 2, so one delete is sent, then "r".
				int commonLength = commonPrefixLength();
				MultiscreenLogger.debug("InputMethodTextWatcher", "no: "
						+ commonLength);
				sendDeleteKeys(previousText.length() - commonLength);

				String newPart = currentText.substring(commonLength,
						currentText.length());
				TvCommands.sendInputString(newPart);
				if (targetView != null) {
					targetView.append(newPart);
				}
				MultiscreenLogger.debug("InputMethodTextWatcher", "2 send "
						+ newPart);
			}

		}

	}

	/**
	 * Sends key code 14 once per character; zero or a negative count sends nothing.
	 */
	private void sendDeleteKeys(int count) {
		while (count > 0) {
			count--;
			TvCommands.sendInputKey(14);
			// No pause between keys: the connection sends them in order on its own thread, and a
			// pause here would hold the UI thread 50 ms per deleted character.
			MultiscreenLogger.debug("InputMethodTextWatcher", "sendDeleteKey()");
		}
	}

	/**
	 * Counts the leading characters that match, stopping at the first difference.
	 */
	private int commonPrefixLength() {
		int length = 0;
		for (int ch = 0; ch < previousText.length(); ch++) {
			if (previousText.charAt(ch) == currentText.charAt(ch)) {
				length++;
			} else {
				return length;
			}
		}

		return 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
