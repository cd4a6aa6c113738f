/*
 * Loads the image files of one directory and passes the list to the media list view.
 */
package unnamed;

import android.content.Context;

import com.pelrovia.mobile.data.entity.media.MediaInfo;

import java.util.List;

public class ImageOnlyListPresenter implements MediaListContract.Presenter {
    private Context context;
    private MediaListContract.View view;
    private MediaDataSource model;

    public ImageOnlyListPresenter(Context context, MediaListContract.View view, MediaDataSource model) {
        this.context = context;
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getMediaList(String dirAbsolutePath, int dirType) {
        // dirType is not read: every call queries getOnlyImage, and the returned subscription is
        // not stored.
        model.getOnlyImage(dirAbsolutePath).subscribe(lists -> showMediaList(lists));
    }

    private void showMediaList(List<MediaInfo> mediaList) {
        this.view.getMediaListCompleted(mediaList);
    }
}
