package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.data.entity.media.MediaInfo;

import iwonca.network.protocol.DiscoveryInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import tvstandin.TvStandIn;

/** Sharing the phone's media: the TV stand-in fetches each item from the phone's file server. */
@RunWith(RobolectricTestRunner.class)
public class MediaSendTest {

    private final TvStandIn tv = new TvStandIn();
    private File dir;

    /** Puts the phone on a simulated Wi-Fi at 127.0.0.1, whose address the shared URLs carry, and connects the TV. */
    static void connect(TvStandIn tv) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The TV must be listening before startConnect gets a DiscoveryInfo with its IP, name and
        // serial.
        tv.start();
        DiscoveryInfo device = new DiscoveryInfo();
        device.setLocalIp("127.0.0.1");
        device.setDevName(TvStandIn.NAME);
        device.setSerialNumber(TvStandIn.SERIAL);
        MyApplication.deviceManager.startConnect(device, false);
    }

    @Before
    public void setUp() throws Exception {
        connect(tv);
        // Each test gets a new temporary directory for the files that file writes.
        dir = Files.createTempDirectory("media").toFile();
    }

    @After
    public void tearDown() {
        // The singleton's original-picture flag is reset because the photo test turns it on.
        MediaShareManager.getInstance().setOriginalPicture(false);
        tv.stop();
    }

    /**
     * A photo, type 1, is a real 1600x1200 JPEG and its size argument is ignored; any other type
     * is size zero bytes, the count the expected line carries.
     */
    private MediaInfo file(String name, int type, int size) throws Exception {
        File file = new File(dir, name);
        if (type == 1) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            Files.write(file.toPath(), new byte[size]);
        }
        MediaInfo info = new MediaInfo();
        info.setPath(dir.getAbsolutePath());
        info.setName(name);
        info.setType(type);
        return info;
    }

    /** The next media line at the TV: "media type url bytes". */
    static String fetched(TvStandIn tv) throws InterruptedException {
        String line;
        do {
            // Lines not starting with "media " are skipped; after 10 seconds without a line, poll
            // gives null and the caller's assertEquals reports the mismatch.
            line = tv.received.poll(10, TimeUnit.SECONDS);
        } while (line != null && !line.startsWith("media "));
        return line;
    }

    static String url(String path) {
        return "http://127.0.0.1:8087" + path;
    }

    /** Native graphics, as the start runs: the photo is really decoded and scaled down. */
    @Test(timeout = 60000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void songAndPhotoAreFetchedAsThumbnailOrOriginal() throws Exception {
        MediaInfo song = file("song.mp3", 2, 3000);
        // A song's line carries its own path and its 3000 bytes.
        MediaShareManager.getInstance().send(song);
        assertEquals("media music " + url(song.getAbsolutePath()) + " 3000", fetched(tv));

        MediaInfo photo = file("photo.jpg", 1, 0);
        MediaShareManager.getInstance().send(photo);
        String line = fetched(tv);
        // The thumbnail path comes from the MediaInfo, and the file there must be non-empty and
        // smaller than the 1600x1200 original.
        File thumb = new File(photo.getThumbAbsolutePath());
        assertEquals("media image " + url(thumb.getAbsolutePath()) + " " + thumb.length(), line);
        assertTrue(thumb.length() > 0 && thumb.length() < new File(photo.getAbsolutePath()).length());
        // inJustDecodeBounds reads only the header, giving the MIME type and dimensions without
        // pixels; the thumbnail must fit within 720x960.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumb.getAbsolutePath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertTrue(bounds.outWidth > 0 && bounds.outWidth <= 720 && bounds.outHeight > 0 && bounds.outHeight <= 960);

        // With original-picture on, the same photo goes by its own path and length.
        MediaShareManager.getInstance().setOriginalPicture(true);
        MediaShareManager.getInstance().send(photo);
        assertEquals("media image " + url(photo.getAbsolutePath()) + " " + new File(photo.getAbsolutePath()).length(), fetched(tv));
    }

    @Test(timeout = 60000)
    public void aSelectionReachesTheTvItemAfterItem() throws Exception {
        MediaShareManager manager = MediaShareManager.getInstance();
        MediaInfo[] items = {file("a.mp4", 3, 10), file("b.mp3", 2, 20), file("c.mp3", 2, 30)};
        for (MediaInfo item : items) {
            // setCheck adds each item to the manager's selection, and the no-argument send then
            // sends them all; the TV must fetch the video as local_video first, then the two songs
            // in order.
            manager.setCheck(item, true);
        }
        manager.send();
        assertEquals("media local_video " + url(items[0].getAbsolutePath()) + " 10", fetched(tv));
        assertEquals("media music " + url(items[1].getAbsolutePath()) + " 20", fetched(tv));
        assertEquals("media music " + url(items[2].getAbsolutePath()) + " 30", fetched(tv));
    }
}
