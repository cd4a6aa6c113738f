/*
 * Keeps the user's media selection and sends items to the TV as play commands, one per sendNext
 * call. setCheck keeps the checked map and the selected list in step. send copies the selection
 * into the pending queue, clears the selection and dispatches the first item. Each further item
 * goes out only when sendNext is called again, and the command is built and sent on an RxJava io
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.data.entity.media.MediaInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MediaShareManager {

    /**
     * Selected items in check order; setCheck adds to it, and send(MediaInfo) adds its argument
     * when the list is empty.
     */
    private List<MediaInfo> selected = new ArrayList<>();
    /**
     * Items still to be sent; the head is removed before each dispatch.
     */
    private List<MediaInfo> pending = new ArrayList<>();

    private Map<MediaInfo, Boolean> checked = new HashMap<>();

    /**
     * When false, images go out as thumbnail URLs and are cached locally; when true, the full-size
     * URL is sent.
     */
    private boolean originalPicture = false;

    public static MediaShareManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void addSelected(MediaInfo info) {
        selected.add(info);
    }

    private void removeSelected(MediaInfo info) {
        selected.remove(info);
    }

    public void unselectAll() {
        selected.clear();
        checked.clear();
    }

    public void unSendAll() {
        pending.clear();
    }

    public int getSelectedSize() {
        return selected.size();
    }

    public void send(MediaInfo mediaInfo) {
        // The argument is only sent when nothing is selected; with a selection, it is ignored and
        // the selection is sent instead.
        if(selected.isEmpty()) {
            selected.add(mediaInfo);
        }
        send();
    }

    public void send() {
        pending.clear();
        pending.addAll(selected);

        // This also empties the checked map, so isChecked is false for every item once sending
        // starts.
        unselectAll();

        sendNext();
    }

    public void sendNext() {
        if(!pending.isEmpty()) {
            MediaInfo next = pending.get(0);
            // Removing before dispatch lets the next sendNext move on; an empty queue makes the
            // call a no-op.
            pending.remove(0);
            Observable.just(next)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(mediaInfo -> playMedia(next, mediaInfo))
                    .subscribe();
        }
    }

    /**
     * next and mediaInfo are the same object, since the Observable emits next itself.
     */
    private String playMedia(MediaInfo next, MediaInfo mediaInfo) {
        String type = "";
        // Both URLs use the local IP and the port string. For media that is not an image, video or
        // audio, the type stays empty and the full URL is sent.
        String uri = mediaInfo.getShareUrl(MyApplication.instance.getLocalIpAddress(), "8087");
        if(next.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            type = "image";
            if(!originalPicture) {
                uri = mediaInfo.getThumbShareUrl(MyApplication.instance.getLocalIpAddress(), "8087");
                // cache the thumb
                cacheThumbnail(mediaInfo);
            }
        } else if(next.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            type = "local_video";
        } else if(next.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            type = "music";
        }

        TvCommands.sendMediaPlay(type, uri);
        LogConfig.i("share media url = " + uri);
        return type;
    }

    public boolean isChecked(MediaInfo mediaInfo) {
        Boolean result = checked.get(mediaInfo);
        return result != null && result.booleanValue();
    }

    public void setCheck(MediaInfo mediaInfo, boolean checkValue) {
        // Only a real change touches the list, so checking an item twice does not add it twice.
        if(isChecked(mediaInfo) != checkValue) {
            checked.put(mediaInfo, checkValue);

            if(checkValue) {
                addSelected(mediaInfo);
            } else {
                removeSelected(mediaInfo);
            }
        }
    }

    public boolean isOriginalPicture() {
        return originalPicture;
    }

    public void setOriginalPicture(boolean originalPicture) {
        this.originalPicture = originalPicture;
    }

    static class InstanceHolder {
        private static final MediaShareManager INSTANCE = new MediaShareManager();
    }

    // cache thumbnail image to temp dir
    private void cacheThumbnail(MediaInfo mediaInfo) {
        File dir = MyApplication.instance.getPicsTempCacheDir();
        File cache = new File(dir, mediaInfo.getName());
        // The cache file is named by the media's name alone; an existing non-empty regular file
        // skips the decode.
        if(cache.exists() && cache.isFile() && cache.length() > 0) {
            // already has cached thumb
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(cache);
            // Decoded at reduced size for 720x960, then written as JPEG quality 60. If decoding
            // returns null, the opened stream still leaves an empty file, which the next call
            // decodes again.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(mediaInfo.getAbsolutePath(),
                    720, 960);
            if(bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                bitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if(fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
