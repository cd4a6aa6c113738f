package unnamed;

import com.pelrovia.mobile.data.entity.media.MediaInfo;

import java.util.List;

/**
 * A folder's media list: the presenter loads it, the view shows it.
 */
public interface MediaListContract {

    interface View {
        void setPresenter(Presenter presenter);

        void getMediaListCompleted(List<MediaInfo> mediaList);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void getMediaList(String dirAbsolutePath, int dirType);
    }
}
