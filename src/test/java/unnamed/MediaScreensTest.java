/*
 * Runs the app's media screens in Robolectric against a TvStandIn connected through
 * MediaSendTest.connect: the control screen's popup, the picker grid, the folder list, and the
 * image and video previews. Each test seeds the MediaStore with real files through add, taps or
 * swipes views, and then checks the Intent a screen started or the "media type url bytes" line the
 * TV fetched. A photo is expected as its cached thumbnail unless original-picture is on. tearDown
 * therefore clears that flag and the selection held by the MediaShareManager singleton.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.model.intelligentControl.ControlActivity;
import com.pelrovia.mobile.data.entity.media.MediaInfo;
import com.pelrovia.mobile.model.media.ImagePickerActivity;
import com.pelrovia.mobile.model.media.ImagePreviewActivity;
import com.pelrovia.mobile.model.media.MediaDirActivity;
import com.pelrovia.mobile.model.media.VideoPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tvstandin.TvStandIn;

/** The media screens against the TV stand-in: what they list is the fake MediaStore's, what they send the TV fetches. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new TV per test instance; setUp connects it and tearDown stops it.
     */
    private final TvStandIn tv = new TvStandIn();
    /**
     * Absolute paths of the photo and the song that every test starts with.
     */
    private String photo, song;

    @Before
    public void setUp() throws Exception {
        // Both storage permissions are granted before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaSendTest.connect(tv);
        // Each test starts with one image, type 1, and one audio file, type 2, each written to
        // disk so the TV's fetch finds real bytes.
        photo = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "a.jpg", 1, null);
        ContentValues music = new ContentValues();
        music.put("is_music", 1);
        music.put("artist", "Band");
        song = add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "d.mp3", 2, music);
    }

    @After
    public void tearDown() {
        // The manager is a process-wide singleton, so a selection or original-picture flag left
        // here would carry into the next test.
        MediaShareManager.getInstance().unselectAll();
        MediaShareManager.getInstance().setOriginalPicture(false);
        tv.stop();
    }

    /** Adds a file to the fake MediaStore and writes it where its path says; a photo is a real JPEG. */
    private String add(Uri table, String folder, String name, int mediaType, ContentValues extra) throws Exception {
        // The shared helper only creates the row, so the file and its folders are then created at
        // the path it returned.
        String path = MediaListLoaderTest.add(table, folder, name, mediaType, extra);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (mediaType == 1) {
                // An 800x600 JPEG at quality 90 gives the thumbnail step a real image to decode.
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // Other files get 1000 bytes per media type number, so a song, type 2, is 2000
                // bytes and a video, type 3, 3000, the counts the expected lines carry.
                out.write(new byte[1000 * mediaType]);
            }
        }
        return path;
    }

    /**
     * The expected thumbnail lies in the app's picture temp cache directory under the source's
     * file name, so a.jpg maps to that directory plus a.jpg.
     */
    private static String thumb(String path) {
        return MyApplication.instance.getPicsTempCacheDir() + File.separator + new File(path).getName();
    }

    /** The list's item at a position, once loaded and laid out. */
    private static View item(RecyclerView list, int position) throws Exception {
        // Waits until the adapter holds the position, then measures 1080 wide with height up to
        // 1920 and lays out so view holders exist; without a layout pass
        // findViewHolderForAdapterPosition gives null.
        TvAppsTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapItem(RecyclerView list, int position) throws Exception {
        item(list, position).performClick();
    }

    /**
     * Builds the MediaInfo a preview screen receives, with the folder as path, the file name as
     * name, and the media type.
     */
    private static MediaInfo info(String path, int type) {
        MediaInfo info = new MediaInfo();
        info.setPath(new File(path).getParent());
        info.setName(new File(path).getName());
        info.setType(type);
        return info;
    }

    /**
     * Each call consumes the next Intent from Robolectric's queue of started activities and fails
     * unless that Intent targets the given class.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Drags a finger across the view, to the left (to the next page) or to the right. */
    private static void swipe(View view, boolean toNext) {
        // A next-page swipe starts at 90% of the width and a previous-page swipe at 10%; each ends
        // at the mirrored point, so on a 1000-pixel view a next swipe runs from 900 to 100 along
        // the vertical middle.
        float y = view.getHeight() / 2f, from = view.getWidth() * (toNext ? 0.9f : 0.1f), to = view.getWidth() - from;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten MOVE events, each a tenth of the distance and 10 ms apart, followed by UP at 110 ms,
        // form one continuous drag.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
    }

    /**
     * Takes the screen through create, start and resume with the type, key and mediaInfo extras; a
     * null key or mediaInfo is put as a null extra.
     */
    private static <T extends Activity> T open(Class<T> screen, int type, String key, MediaInfo mediaInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type)
                .putExtra("key", key).putExtra("mediaInfo", mediaInfo);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test(timeout = 60000)
    public void popupListsThePhonesMediaSendsATappedOneAndOpensThePicker() throws Exception {
        // The file-transfer button on the control screen opens a popup whose list starts with the
        // phone's photos.
        Activity main = Robolectric.buildActivity(ControlActivity.class).setup().get();
        main.findViewById(R.id.file_transfer_screen).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View window = popup.getContentView();
        RecyclerView list = (RecyclerView) window.findViewById(R.id.recyclerView);

        // Tapping the only photo sends it, so the expected URL and byte count are those of its
        // cached thumbnail, not of the source.
        tapItem(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        String line = MediaSendTest.fetched(tv);
        assertEquals("media image " + MediaSendTest.url(thumb(photo)) + " " + new File(thumb(photo)).length(), line);

        // The audio tab swaps in a new adapter, so the test waits for a different adapter object
        // before reading the first row.
        RecyclerView.Adapter photos = list.getAdapter();
        window.findViewById(R.id.audio).performClick();
        TvAppsTest.waitFor(() -> list.getAdapter() != photos);
        assertEquals(new File(song).getName(), ((TextView) item(list, 0).findViewById(R.id.audioTitle)).getText().toString());
        tapItem(list, 0);
        // The song was written as 2000 bytes, the count its line must carry.
        assertEquals("media music " + MediaSendTest.url(song) + " 2000", MediaSendTest.fetched(tv));

        // openImage starts the picker with type 0 and the all-image key; openAudio starts it with
        // type 1 and the all-music key.
        window.findViewById(R.id.openImage).performClick();
        Intent picker = started(main, ImagePickerActivity.class);
        assertEquals(0, picker.getIntExtra("type", -1));
        assertEquals(app.getString(R.string.all_image), picker.getStringExtra("key"));
        window.findViewById(R.id.openAudio).performClick();
        picker = started(main, ImagePickerActivity.class);
        assertEquals(1, picker.getIntExtra("type", -1));
        assertEquals(app.getString(R.string.all_music), picker.getStringExtra("key"));
    }

    @Test(timeout = 60000)
    public void pickerSendsATickedSelectionOpensThePreviewsAndGoesBackToTheFolders() throws Exception {
        // With a.jpg, b.jpg and c.mp4 the all-image grid must reach 3 items. The video's position
        // is not fixed, so each item's MediaInfo tag decides whether it is ticked.
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "b.jpg", 1, null);
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "c.mp4", 3, null);
        ImagePickerActivity picker = open(ImagePickerActivity.class, 0, app.getString(R.string.all_image), null);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        TvAppsTest.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        List<String> sent = new ArrayList<>();
        int videoAt = -1;
        for (int i = 0; i < 3; i++) {
            View item = item(grid, i);
            MediaInfo media = (MediaInfo) item.getTag();
            if (media.getType() == 1) {
                item.findViewById(R.id.checkBox).performClick();
                sent.add(media.getAbsolutePath());
            } else {
                // The video's checkbox is hidden, so only the two photos are ticked and recorded
                // in sent.
                assertEquals(View.GONE, item.findViewById(R.id.checkBox).getVisibility());
                videoAt = i;
            }
        }
        // The count label must show the two ticked photos.
        assertEquals("2", ((TextView) picker.findViewById(R.id.countTV)).getText().toString());
        picker.findViewById(R.id.sendTV).performClick();
        // Sending returns to the control screen; each ticked photo then arrives as its thumbnail,
        // read in the order the photos were ticked.
        started(picker, ControlActivity.class);
        for (String path : sent) {
            String line = MediaSendTest.fetched(tv);
            assertEquals("media image " + MediaSendTest.url(thumb(path)) + " " + new File(thumb(path)).length(), line);
        }

        // Index 1 is a photo when the video sits at 0, otherwise index 0 is. Tapping that photo
        // opens ImagePreviewActivity with the same folder key, and tapping the video opens
        // VideoPreviewActivity.
        tapItem(grid, videoAt == 0 ? 1 : 0);
        assertEquals(app.getString(R.string.all_image), started(picker, ImagePreviewActivity.class).getStringExtra("key"));
        tapItem(grid, videoAt);
        started(picker, VideoPreviewActivity.class);
        // Back on the picker opens the folder screen and finishes the picker.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        started(picker, MediaDirActivity.class);
        assertTrue(picker.isFinishing());
    }

    @Test(timeout = 60000)
    public void foldersOpenThePickerForOneFolderAndAnEmptyFolderShowsTheEmptyView() throws Exception {
        // Type 1 lists audio folders, and the only one, Music, holds the one song.
        MediaDirActivity dirs = open(MediaDirActivity.class, 1, null, null);
        RecyclerView list = (RecyclerView) dirs.findViewById(R.id.recyclerView);
        assertEquals("1", ((TextView) item(list, 0).findViewById(R.id.dir_count)).getText().toString());
        tapItem(list, 0);
        // The folder key is the song's parent directory; the picker opened with it shows the song
        // with its artist, Band.
        String folder = started(dirs, ImagePickerActivity.class).getStringExtra("key");
        assertEquals(new File(song).getParent(), folder);

        ImagePickerActivity picker = open(ImagePickerActivity.class, 1, folder, null);
        RecyclerView songs = (RecyclerView) picker.findViewById(R.id.recyclerView);
        assertEquals("Band", ((TextView) item(songs, 0).findViewById(R.id.authorInfo)).getText().toString());
        tapItem(songs, 0);
        // A tap in the audio picker sends the song straight away, as its own 2000-byte file.
        assertEquals("media music " + MediaSendTest.url(song) + " 2000", MediaSendTest.fetched(tv));

        // A folder with no media hides the grid and shows the empty view with the empty-image
        // text, while the send button stays shown.
        ImagePickerActivity empty = open(ImagePickerActivity.class, 0, "/nowhere", null);
        TvAppsTest.waitFor(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());
        assertTrue(empty.findViewById(R.id.sendTV).isShown());
        assertEquals(app.getString(R.string.empty_image), ((TextView) empty.findViewById(R.id.empty_tips)).getText().toString());
    }

    @Test(timeout = 60000)
    public void imagePreviewSwipesTicksAndSendsTheOriginal() throws Exception {
        // Two photos share one folder. The preview is opened on the first photo, and the page it
        // lands on decides the swipe direction.
        String photo2 = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "b.jpg", 1, null);
        ImagePreviewActivity preview = open(ImagePreviewActivity.class, 0, new File(photo).getParent(), info(photo, 1));
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewPager);
        TvAppsTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        int first = pager.getCurrentItem();
        // Swipes forward from page 0 or back from page 1, so the current item becomes 1 - first,
        // the page showing photo2.
        swipe(pager, first == 0);
        assertEquals(1 - first, pager.getCurrentItem());
        // Ticking the page now shown selects photo2, and the count becomes 1.
        preview.findViewById(R.id.selectBox).performClick();
        assertEquals("1", ((TextView) preview.findViewById(R.id.countTV)).getText().toString());
        // With original-picture on, the line carries photo2's own path and length, not a
        // thumbnail's.
        preview.findViewById(R.id.originalPicture).performClick();
        preview.findViewById(R.id.sendTV).performClick();
        started(preview, ControlActivity.class);
        assertEquals("media image " + MediaSendTest.url(photo2) + " " + new File(photo2).length(), MediaSendTest.fetched(tv));
    }

    @Test(timeout = 60000)
    public void videoPreviewPlaysOnThePhoneAndSends() throws Exception {
        String video = add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "c.mp4", 3, null);
        // The video preview gets only the MediaInfo; its key is null.
        VideoPreviewActivity preview = open(VideoPreviewActivity.class, 0, null, info(video, 3));
        // Play must start the VideoView on the phone and fade the play button to alpha 0.
        preview.findViewById(R.id.play).performClick();
        assertTrue(((VideoView) preview.findViewById(R.id.videoView)).isPlaying());
        assertEquals(0f, preview.findViewById(R.id.play).getAlpha(), 0f);
        preview.findViewById(R.id.sendTV).performClick();
        started(preview, ControlActivity.class);
        // A video is sent as local_video with the file's 3000 bytes.
        assertEquals("media local_video " + MediaSendTest.url(video) + " 3000", MediaSendTest.fetched(tv));
    }
}
