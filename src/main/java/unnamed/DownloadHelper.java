package unnamed;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads a download's state from the DownloadManager.
 */
public class DownloadHelper {
	private DownloadManager downloadManager;

	public DownloadHelper(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * Downloaded bytes, total bytes and status; -1 each while the download is unknown.
	 */
	public int[] getBytesAndStatus(Long downloadId) {
		int[] result = new int[]{-1, -1, -1};
		Cursor cursor = query(downloadId);
		if (cursor == null) return result;
		try {
			if (cursor.moveToFirst()) {
				result[0] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				result[1] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				result[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	public int getStatusById(long downloadId) {
		return getBytesAndStatus(downloadId)[2];
	}

	/**
	 * The downloaded file's local URI, with its file:// prefix; null while the download is unknown.
	 */
	public String getFileName(long downloadId) {
		Cursor cursor = query(downloadId);
		if (cursor == null) return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Whether this platform's DownloadManager can pause and resume a download.
	 */
	public static boolean isExistPauseAndResumeMethod() {
		try {
			DownloadManager.class.getMethod("pauseDownload", long[].class);
			DownloadManager.class.getMethod("resumeDownload", long[].class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private Cursor query(long downloadId) {
		return downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
	}
}
