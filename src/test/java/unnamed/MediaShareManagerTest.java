/*
 * Checks that MediaShareManager, a shared singleton, matches selections by the file a MediaInfo
 * points to and not by the object. A second MediaInfo for the same path reads as ticked, ticking
 * it again adds nothing, and unticking it clears the one selection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrovia.mobile.data.entity.media.MediaInfo;

import org.junit.Test;

public class MediaShareManagerTest {

    @Test
    public void aTickedPhotoStaysTickedThroughAnotherMediaInfoOfTheSameFile() {
        MediaShareManager manager = MediaShareManager.getInstance();
        // The instance is shared, so earlier selections are cleared to make the counts start at
        // zero.
        manager.unselectAll();
        manager.setCheck(photo("/sdcard/DCIM/a.jpg"), true);

        MediaInfo again = photo("/sdcard/DCIM/a.jpg");
        assertTrue(manager.isChecked(again));
        manager.setCheck(again, true);
        assertEquals(1, manager.getSelectedSize());
        manager.setCheck(again, false);
        assertEquals(0, manager.getSelectedSize());
    }

    private static MediaInfo photo(String absolutePath) {
        MediaInfo info = new MediaInfo();
        info.setPath(absolutePath.substring(0, absolutePath.lastIndexOf('/')));
        info.setName(absolutePath.substring(absolutePath.lastIndexOf('/') + 1));
        info.setType(1);
        return info;
    }
}
