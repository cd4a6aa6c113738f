package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.model.intelligentControl.ControlActivity;
import com.pelrovia.mobile.model.media.ImagePickerActivity;

import iwonca.network.protocol.DiscoveryInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import tvstandin.TvStandIn;

/** The media screens against the TV stand-in: what they list is the fake MediaStore's, what they send the TV fetches. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TvStandIn tv = new TvStandIn();
    private String photo, song;

    @Before
    public void setUp() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tv.start();
        DiscoveryInfo device = new DiscoveryInfo();
        device.setLocalIp("127.0.0.1");
        device.setDevName(TvStandIn.NAME);
        device.setSerialNumber(TvStandIn.SERIAL);
        MyApplication.deviceManager.startConncet(device, false);
        photo = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "a.jpg", 1, null);
        ContentValues music = new ContentValues();
        music.put("is_music", 1);
        music.put("artist", "Band");
        song = add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "d.mp3", 2, music);
    }

    @After
    public void tearDown() {
        MediaShareManager.getInstance().setOriginalPicture(false);
        tv.stop();
    }

    /** Adds a file to the fake MediaStore and writes it where its path says; a photo is a real JPEG. */
    private String add(Uri table, String folder, String name, int mediaType, ContentValues extra) throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = extra == null ? new ContentValues() : extra;
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = resolver.insert(table, values);
        ContentValues type = new ContentValues();
        type.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        resolver.update(uri, type, null, null);
        String path;
        try (android.database.Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (mediaType == 1) {
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[1000 * mediaType]);
            }
        }
        return path;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The next media line at the TV: "media type url bytes". */
    private String fetched() throws InterruptedException {
        String line;
        do {
            line = tv.received.poll(10, TimeUnit.SECONDS);
        } while (line != null && !line.startsWith("media "));
        return line;
    }

    private static String url(String path) {
        return "http://127.0.0.1:8087" + path;
    }

    private static String thumb(String path) {
        return MyApplication.instance.getPicsTempCacheDir() + File.separator + new File(path).getName();
    }

    /** Taps the list's item at a position, laid out as shown. */
    private static void tapItem(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test(timeout = 60000)
    public void popupListsThePhonesMediaSendsATappedOneAndOpensThePicker() throws Exception {
        Activity main = Robolectric.buildActivity(ControlActivity.class).setup().get();
        main.findViewById(R.id.file_transfer_screen).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View window = popup.getContentView();
        RecyclerView list = (RecyclerView) window.findViewById(R.id.recyclerView);

        tapItem(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        String line = fetched();
        assertEquals("media image " + url(thumb(photo)) + " " + new File(thumb(photo)).length(), line);

        RecyclerView.Adapter photos = list.getAdapter();
        window.findViewById(R.id.audio).performClick();
        waitFor(() -> list.getAdapter() != photos);
        tapItem(list, 0);
        assertEquals(new File(song).getName(), ((TextView) list.getChildAt(0).findViewById(R.id.audioTitle)).getText().toString());
        assertEquals("media music " + url(song) + " 2000", fetched());

        window.findViewById(R.id.openAudio).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("type", 0));
        assertEquals(app.getString(R.string.all_music), picker.getStringExtra("key"));
    }
}
