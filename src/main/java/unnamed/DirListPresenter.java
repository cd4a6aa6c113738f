/*
 * Loads directory lists from a MediaDataSource into a directory view. getDir queries image
 * directories for type 0 and audio directories for type 1, and each emitted list goes to
 * view.getDirCompleted. Any other type loads nothing.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class DirListPresenter implements MediaDirContract.Presenter {

    private Context context;
    private MediaDirContract.View view;
    private MediaDataSource model;

    public DirListPresenter(Context context, MediaDirContract.View view, MediaDataSource model) {
        this.context = context;
        this.view = view;
        this.model = model;
        // The view receives this presenter as soon as it is constructed.
        this.view.setPresenter(this);
    }

    @Override
    public void getDir(int dirTypes) {
        if (dirTypes == 0) {
            loadImageDirs();
        } else if (dirTypes == 1) {
            loadAudioDirs();
        }
    }

    private void loadImageDirs() {
        this.model.getImageDirs().subscribe(dirLists -> showImageDirs(dirLists));
    }

    private void showImageDirs(List dirLists) {
        this.view.getDirCompleted(dirLists);
    }

    private void showAudioDirs(List dirLists) {
        this.view.getDirCompleted(dirLists);
    }

    private void loadAudioDirs() {
        this.model.getAudioDirs().subscribe(dirLists -> showAudioDirs(dirLists));
    }

    /**
     * The subscriptions returned by the model are not stored, so there is nothing here to cancel.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
