package unnamed;

import com.pelrovia.mobile.data.entity.media.MediaInfo;

import java.util.List;

import rx.Observable;

/**
 * The phone's photos, videos and music. A key is a folder's absolute path, or the "all" string of
 * its kind; results arrive on the main thread.
 */
public interface MediaDataSource {

    Observable<List<MediaInfo>> getImageList(String key);

    Observable<List<MediaInfo>> getImageList(String key, boolean reload);

    Observable<List<MediaInfo>> getAudioList(String key);

    Observable<List<MediaInfo>> getAudioList(String key, boolean reload);

    Observable<List<MediaInfo>> getOnlyImage(String key);

    Observable<List<MediaItem>> getImageDirs();

    Observable<List<MediaItem>> getAudioDirs();
}
