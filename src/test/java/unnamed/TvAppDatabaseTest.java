/*
 * Stores an app layout per TV id through TvAppDatabase and reads it back one level at a time.
 * Top-level rows carry their firstOrder with secondOrder -1. Apps inside a folder carry the
 * folder's firstOrder plus their own secondOrder. Each test clears the singleton so it gets a
 * fresh instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-TV layout store. */
@RunWith(RobolectricTestRunner.class)
public class TvAppDatabaseTest {

    private static AppItem app(String name) {
        AppItem item = new AppItem();
        item.setName(name);
        return item;
    }

    /**
     * Renders each row as "packageName firstOrder secondOrder", consuming the cursor from its
     * current position to the end.
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndex("packageName")) + " "
                    + cursor.getInt(cursor.getColumnIndex("firstOrder")) + " "
                    + cursor.getInt(cursor.getColumnIndex("secondOrder")));
        }
        return rows;
    }

    @Test
    public void removingAnAppInsideAFolderKeepsTheFolder() {
        TvAppDatabase.instance = null;
        TvAppDatabase db = TvAppDatabase.getInstance();
        AppFolder folder = new AppFolder();
        folder.setName("Games");
        folder.addChild(app("a"));
        folder.addChild(app("b"));
        folder.addChild(app("c"));
        db.updateByTVID("TV-1", Arrays.asList(folder, app("x")));

        // Removing b from the folder leaves a and c, and c's secondOrder closes the gap by
        // dropping from 2 to 1, while the folder keeps firstOrder 0.
        db.deleteNotExist("TV-1", Arrays.asList("b"));

        assertEquals(Arrays.asList("Games 0 -1", "x 1 -1"), rows(db.queryFirstLevel("TV-1")));
        assertEquals(Arrays.asList("a 0 0", "c 0 1"), rows(db.querySecondLevel("TV-1")));
    }

    @Test
    public void theAppsOfAStoredFolderAreNotFolders() {
        TvAppDatabase.instance = null;
        TvAppDatabase db = TvAppDatabase.getInstance();
        AppFolder folder = new AppFolder();
        folder.setName("Games");
        folder.addChild(app("a"));
        db.updateByTVID("TV-1", Arrays.asList(folder));

        Cursor cursor = db.querySecondLevel("TV-1");
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("isDolder")));
        cursor.close();
    }
}
