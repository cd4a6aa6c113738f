/*
 * Answers MediaDataSource queries by reading the MediaStore on an io thread and delivering results
 * on the main thread. Photos and videos come from the files table, newest modified first; music
 * comes from the audio table in its default sort order. Each row becomes a MediaInfo split into
 * folder and file name. List queries keep one folder's entries, or every entry for the kind's
 * "all" string, and folder queries group the rows by folder. The two list queries remember their
 * last result for each key.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.data.entity.media.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the MediaStore: photos and videos (types 1 and 3) and music (type 2), newest first.
 */
public class MediaListLoader implements MediaDataSource {

    /**
     * This is the files table of external storage. Images and videos are queried from it together,
     * so they come back in one ordered list.
     */
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * An album id is appended to this base to form a music entry's thumbnail URI.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * The last list loaded for each key, given again when reload is false.
     */
    private static final Map<String, List<MediaInfo>> lastImages = new HashMap<>();
    /**
     * The caches are static, so every loader instance shares them. Each map is locked while it is
     * read or written, because writes happen on an io thread.
     */
    private static final Map<String, List<MediaInfo>> lastAudios = new HashMap<>();

    private Context context;

    public MediaListLoader(Context context) {
        // Only the application context is kept, so the loader holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<List<MediaInfo>> getImageList(String key) {
        // The one-argument forms always reload.
        return getImageList(key, true);
    }

    @Override
    public Observable<List<MediaInfo>> getImageList(String key, boolean reload) {
        // The query runs only when the Observable is subscribed, and the "all" check on key
        // happens at that time.
        return load(lastImages, key, reload, () -> inFolder(queryImages(), key, R.string.all_image));
    }

    @Override
    public Observable<List<MediaInfo>> getAudioList(String key) {
        return getAudioList(key, true);
    }

    @Override
    public Observable<List<MediaInfo>> getAudioList(String key, boolean reload) {
        return load(lastAudios, key, reload, () -> inFolder(queryAudios(), key, R.string.all_music));
    }

    @Override
    public Observable<List<MediaInfo>> getOnlyImage(String key) {
        // Drops the videos that the image query also returns. This query neither reads nor fills
        // the cache.
        return onMainThread(() -> {
            List<MediaInfo> images = new ArrayList<>();
            for (MediaInfo info : inFolder(queryImages(), key, R.string.all_image)) {
                if (info.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    images.add(info);
                }
            }
            return images;
        });
    }

    @Override
    public Observable<List<MediaItem>> getImageDirs() {
        return onMainThread(() -> toDirs(queryImages()));
    }

    @Override
    public Observable<List<MediaItem>> getAudioDirs() {
        return onMainThread(() -> toDirs(queryAudios()));
    }

    private Observable<List<MediaInfo>> load(Map<String, List<MediaInfo>> last, String key, boolean reload,
                                             Callable<List<MediaInfo>> query) {
        // The cache is checked when the Observable is built, not on subscribe. A hit is emitted
        // through Observable.just on the subscriber's own thread, without the io/main-thread
        // switch. For example, getImageList(path, false) after an earlier load of path returns
        // that same list object.
        synchronized (last) {
            if (!reload && last.containsKey(key)) {
                return Observable.just(last.get(key));
            }
        }
        return onMainThread(() -> {
            List<MediaInfo> list = query.call();
            synchronized (last) {
                // The key's entry is replaced only after the query succeeds. A query that throws
                // leaves the old entry in place and reaches the subscriber as onError.
                last.put(key, list);
            }
            return list;
        });
    }

    private static <T> Observable<T> onMainThread(Callable<T> query) {
        // subscribeOn runs the callable on the io scheduler, and observeOn delivers its result on
        // the Android main thread.
        return Observable.fromCallable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private List<MediaInfo> queryImages() {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Images.ImageColumns.ORIENTATION};
        List<MediaInfo> list = new ArrayList<>();
        // The columns are read by position below, so the array order must match indices 0 to 3.
        // The selection keeps image and video rows through two placeholders, and DATE_MODIFIED
        // DESC puts the newest first.
        Cursor cursor = context.getContentResolver().query(FILES_URI, columns,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    MediaInfo info = newMediaInfo(cursor.getString(0), cursor.getInt(1));
                    info.setDuration(cursor.getInt(2));
                    info.setOrientation(cursor.getInt(3));
                    list.add(info);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    private List<MediaInfo> queryAudios() {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM_ID};
        List<MediaInfo> list = new ArrayList<>();
        // IS_MUSIC != 0 leaves out audio that is not flagged as music.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.AudioColumns.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    MediaInfo info = newMediaInfo(cursor.getString(0), MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
                    info.setDuration(cursor.getInt(1));
                    info.setArtist(cursor.getString(2));
                    info.setAlbumId(cursor.getString(3));
                    // The album id column is read again as a long and appended as the last path
                    // segment of the album-art base. For example, album 12 gives a URI ending in
                    // /12.
                    info.setThumbPath(ContentUris.withAppendedId(ALBUM_ART_URI, cursor.getLong(3)).toString());
                    list.add(info);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    private static MediaInfo newMediaInfo(String data, int type) {
        File file = new File(data);
        MediaInfo info = new MediaInfo();
        // The path field holds the parent folder, which inFolder and toDirs compare against folder
        // keys.
        info.setPath(file.getParent());
        info.setName(file.getName());
        info.setType(type);
        return info;
    }

    /**
     * The key naming everything of the kind keeps the whole list; any other key is a folder.
     */
    private List<MediaInfo> inFolder(List<MediaInfo> all, String key, int allKeyRes) {
        // The key is compared with the localized string resource, so the "all" key must be that
        // exact text in the current locale. A null key matches no folder and gives an empty list.
        if (context.getString(allKeyRes).equals(key)) {
            return all;
        }
        List<MediaInfo> list = new ArrayList<>();
        for (MediaInfo info : all) {
            if (info.getPath().equals(key)) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * One item per folder: its absolute path, how many files it holds and its newest file as cover.
     */
    private static List<MediaItem> toDirs(List<MediaInfo> all) {
        // LinkedHashMap keeps folders in the order their first row appears, and each folder's
        // cover comes from that first row. For example, rows A/x, B/y, A/z give A (2 files, cover
        // x) and then B (1 file, cover y).
        Map<String, MediaItem> dirs = new LinkedHashMap<>();
        for (MediaInfo info : all) {
            MediaItem dir = dirs.get(info.getPath());
            if (dir == null) {
                // Music folders use the album-art URI as cover; photo and video folders use a file
                // URI built from the absolute path.
                String cover = info.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                        ? info.getThumbPath() : "file:///" + info.getAbsolutePath();
                dir = new MediaItem(info.getPath(), 0, cover);
                dirs.put(info.getPath(), dir);
            }
            // Every row, the first included, adds one to the count, which starts at the 0 given at
            // creation.
            dir.setSize(dir.getSize() + 1);
        }
        return new ArrayList<>(dirs.values());
    }
}
