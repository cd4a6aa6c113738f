package unnamed;

import java.util.List;

/**
 * The media folders of one type: the presenter loads them, the view shows them.
 */
public interface MediaDirContract {

    interface View {
        void setPresenter(Presenter presenter);

        void getDirCompleted(List<MediaItem> dirs);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void getDir(int dirTypes);
    }
}
