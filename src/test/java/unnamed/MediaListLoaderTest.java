/*
 * Fills Robolectric's MediaStore with two photos, a video and a song, then checks what
 * MediaListLoader emits. The checks cover the all-images list including the video, per-folder
 * lists, the images-only list, the audio list with artist and album-art URI, and folder summaries
 * with their counts. The static add and await helpers are also used by MediaScreensTest, which
 * builds real files on the paths add returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.data.entity.media.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class MediaListLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsMediaByKindAndByFolder() throws Exception {
        // Media type 1 is an image, 2 audio and 3 video, the same values getType must report.
        String photo1 = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "a.jpg", 1, null);
        String photo2 = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "b.jpg", 1, null);
        ContentValues video = new ContentValues();
        // Duration is in milliseconds, and 61000 must come back unchanged from getDuration.
        video.put("duration", 61000);
        String clip = add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Trip", "c.mp4", 3, video);
        ContentValues song = new ContentValues();
        song.put("is_music", 1);
        song.put("artist", "Band");
        song.put("album_id", 7);
        String track = add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "d.mp3", 2, song);
        MediaListLoader loader = new MediaListLoader(app);

        // Under the all-image key the list holds both photos and the video, but not the song.
        List<MediaInfo> all = await(loader.getImageList(app.getString(R.string.all_image)));
        assertEquals(sorted(photo1, photo2, clip), paths(all));
        MediaInfo videoInfo = find(all, clip);
        assertEquals(3, videoInfo.getType());
        assertEquals(61000, videoInfo.getDuration());
        // A photo's parent directory serves as the folder key for a per-folder list, which here
        // holds only the two photos.
        String camera = new File(photo1).getParent();
        assertEquals(sorted(photo1, photo2), paths(await(loader.getImageList(camera))));
        assertEquals(sorted(photo1, photo2), paths(await(loader.getOnlyImage(app.getString(R.string.all_image)))));

        // reloads: the list that an earlier test's screen loaded stays cached for the process
        List<MediaInfo> music = await(loader.getAudioList(app.getString(R.string.all_music), true));
        // The song is the only audio row, so the list holds just its path.
        assertEquals(Collections.singletonList(track), paths(music));
        assertEquals(2, music.get(0).getType());
        assertEquals("Band", music.get(0).getArtist());
        // The thumbnail comes from album_id 7 appended to the external album-art content URI.
        assertEquals("content://media/external/audio/albumart/7", music.get(0).getThumbPath());
        assertEquals(1, await(loader.getAudioList(new File(track).getParent())).size());

        // Two image folders are expected, DCIM/Camera and Movies/Trip, in no fixed order, so the
        // camera folder is picked by name.
        List<MediaItem> dirs = await(loader.getImageDirs());
        assertEquals(2, dirs.size());
        MediaItem cameraDir = dirs.get(0).getName().equals(camera) ? dirs.get(0) : dirs.get(1);
        assertEquals(camera, cameraDir.getName());
        // getSize counts the folder's items: here the two photos.
        assertEquals(2, cameraDir.getSize());
        List<MediaItem> audioDirs = await(loader.getAudioDirs());
        assertEquals(new File(track).getParent(), audioDirs.get(0).getName());
        assertEquals(1, audioDirs.get(0).getSize());
    }

    /**
     * Adds a file to the simulated MediaStore and gives its absolute path; the media type is set
     * afterwards, as the media scanner does.
     */
    static String add(Uri table, String folder, String name, int mediaType, ContentValues extra) {
        // Inserts the row, sets MEDIA_TYPE in a separate update, then reads back the absolute path
        // from the DATA column the provider filled from RELATIVE_PATH and DISPLAY_NAME.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The caller's ContentValues object is reused, so it also gains the path and name columns.
        ContentValues values = extra == null ? new ContentValues() : extra;
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = resolver.insert(table, values);
        ContentValues type = new ContentValues();
        type.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        resolver.update(uri, type, null, null);
        try (android.database.Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * Gives null when no item has that path, so a following getter call ends the test with an
     * exception.
     */
    private static MediaInfo find(List<MediaInfo> list, String path) {
        for (MediaInfo info : list) {
            if (info.getAbsolutePath().equals(path)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Sorted so the comparison does not depend on the loader's order.
     */
    private static List<String> paths(List<MediaInfo> list) {
        List<String> paths = new ArrayList<>();
        for (MediaInfo info : list) {
            paths.add(info.getAbsolutePath());
        }
        Collections.sort(paths);
        return paths;
    }

    /**
     * Sorts the expected paths the same way paths sorts the actual ones.
     */
    private static List<String> sorted(String... paths) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, paths);
        Collections.sort(list);
        return list;
    }

    /**
     * Waits for the loader's result, which arrives on the main looper.
     */
    static <T> T await(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        // The subscriber only stores the emission; the loop idles the main looper up to 500 times,
        // 10 ms apart, so about five seconds pass at most before the null check fails.
        observable.subscribe(result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(result.get());
        return result.get();
    }
}
