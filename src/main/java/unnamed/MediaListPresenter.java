/*
 * Loads the media files of one directory into the media list view. dirType 0 queries images and 1
 * queries audio, and each emitted list goes to view.getMediaListCompleted. Any other dirType loads
 * nothing, so the view is never called back.
 */
package unnamed;

import android.content.Context;

import com.pelrovia.mobile.data.entity.media.MediaInfo;

import java.util.List;

public class MediaListPresenter implements MediaListContract.Presenter {

    private Context context;
    private MediaListContract.View view;
    private MediaDataSource model;

    public MediaListPresenter(Context context, MediaListContract.View view, MediaDataSource model) {
        this.context = context;
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    /**
     * Model subscriptions are not stored, so there is nothing here to cancel.
     */
    @Override
    public void unsubscribe() {

    }

    @Override
    public void getMediaList(String dirAbsolutePath, int dirType) {
        if (dirType == 0) {
            loadImageList(dirAbsolutePath);
        } else if (dirType == 1) {
            loadAudioList(dirAbsolutePath);
        }
    }

    private void loadImageList(String path) {
        this.model.getImageList(path).subscribe(imgList -> showImageList(imgList));
    }

    private void showImageList(List<MediaInfo> imgList) {
        this.view.getMediaListCompleted(imgList);
    }

    private void showAudioList(List<MediaInfo> audioList) {
        this.view.getMediaListCompleted(audioList);
    }

    private void loadAudioList(String path) {
        this.model.getAudioList(path).subscribe(audioList -> showAudioList(audioList));
    }
}
