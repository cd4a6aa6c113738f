/*
 * Exercises APPActivity's grid of TV apps against a TvStandIn on loopback. Setup empties
 * AppManager, connects the device manager to the TV and waits for the app list that connecting
 * loads. It then opens the activity and waits for the UpdateEvent with command 105 that follows a
 * rebuild. Tests tap, long-press and drag cells, then read what reached the TV from its received
 * queue. AppManager, TvAppDatabase and the EventBus are shared singletons, so setup resets the
 * manager and teardown unregisters and destroys the activity before stopping the TV.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.model.app.APPActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import iwonca.network.protocol.DiscoveryInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tvstandin.TvStandIn;

/** The TV's apps on APPActivity, from the TV stand-in's list over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class TvAppsTest {

    private final TvStandIn tv = new TvStandIn();
    private ActivityController<APPActivity> controller;
    private RecyclerView grid;
    /**
     * Commands of each UpdateEvent seen while registered, in a thread-safe list so the subscriber
     * and the test thread can share it.
     */
    private final List<Integer> updates = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The manager keeps its data between tests; without emptying it, the wait below could pass
        // on the previous test's list.
        AppManager.getInstance().resetData();
        tv.start();
        DiscoveryInfo device = new DiscoveryInfo();
        device.setLocalIp("127.0.0.1");
        device.setSerialNumber(TvStandIn.SERIAL);
        MyApplication.deviceManager.startConnect(device, false);
        // the TV's device info, asked for on connecting, has the first list loaded
        waitFor(() -> !AppManager.getInstance().getAPPInfoDatas().isEmpty());
        // Registered only after the first load, so updates records events from the activity
        // onward.
        EventBus.getDefault().register(this);
        controller = Robolectric.buildActivity(APPActivity.class).setup();
        grid = (RecyclerView) controller.get().findViewById(R.id.classify_view);
        waitForRebuild();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        tv.stop();
    }

    /**
     * Polls up to 200 times, 50 ms apart, about 10 seconds in all, and idles the main looper each
     * round so posted work runs. The final assert turns a timeout into a failure instead of a
     * hang.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Subscribe
    public void onUpdate(UpdateEvent event) {
        updates.add(event.getCMD());
    }

    private void waitForRebuild() throws Exception {
        // Clearing after the match means the next wait needs a fresh 105 event.
        waitFor(() -> updates.contains(105));
        updates.clear();
    }

    /** The names under the grid's cells, in order. */
    private List<String> cells() {
        // Idles first so pending adapter changes are laid out; every position must have a bound
        // holder, as findViewHolderForAdapterPosition returns null for one that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.i_reader_folder_tag)).getText().toString());
        }
        return names;
    }

    @Test(timeout = 30000)
    public void listsTheTvsAppsWithTheSystemAppInItsFolder() throws Exception {
        List<String> cells = cells();
        // Sorted so the check does not depend on the order of the cells.
        Collections.sort(cells);
        assertEquals(Arrays.asList("Karaoke", "Player", "System", "Weather"), cells);
        // Adapter positions follow AppManager's list, so the index of the System cell picks out
        // its folder.
        AppFolder system = (AppFolder) AppManager.getInstance().getAPPInfoDatas().get(cells().indexOf("System"));
        assertEquals(1, system.getChildCount());
        assertEquals("tv.standin.settings", system.getChild(0).getAPPInfo().getPackageName());
    }

    private View cell(String name) {
        return grid.findViewHolderForAdapterPosition(cells().indexOf(name)).itemView;
    }

    /** The next line the TV prints for an app operation. */
    private String appOperationAtTv() throws InterruptedException {
        String line;
        // Skips any other line the TV logs until one for command 20491, or gives null after 5
        // seconds with nothing new.
        do {
            line = tv.received.poll(5, TimeUnit.SECONDS);
        } while (line != null && !line.startsWith("tcp AppOperationInfo cmd=20491"));
        return line;
    }

    /**
     * Long-presses the cell, moves the finger by dx, dy and lifts it. The looper stays still while
     * the finger is down; drawing the grid records where the dragged shadow is.
     */
    private void drag(View cell, float dx, float dy) {
        // The cell's left and top are relative to its parent, the grid, so this is the cell's
        // centre in the coordinates the grid's touch events use.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the paused looper past the long-press timeout fires the long press while the
        // finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // the first move hands the gesture from the cell to the drag, the second one moves it
        for (int i = 0; i < 2; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A second of looper time lets work posted by the drop run before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test(timeout = 30000)
    public void aTapLaunchesTheAppOnTheTvAndClosesTheScreen() throws Exception {
        // A tap sends optType 2 with the app's label and package, then finishes the activity.
        cell("Player").performClick();
        assertEquals("tcp AppOperationInfo cmd=20491 optType=2 apkName=Player apkPkgName=tv.standin.player", appOperationAtTv());
        assertTrue(controller.get().isFinishing());
    }

    @Test(timeout = 30000)
    public void uninstallInEditModeTakesTheAppOffTheGrid() throws Exception {
        // A long press without movement only enters edit mode, which shows the complete button and
        // each cell's delete view.
        drag(cell("Player"), 0, 0);
        View complete = controller.get().findViewById(R.id.complete);
        assertEquals(View.VISIBLE, complete.getVisibility());
        cell("Player").findViewById(R.id.app_delete).performClick();
        assertEquals("tcp AppOperationInfo cmd=20491 optType=1 apkName=Player apkPkgName=tv.standin.player", appOperationAtTv());
        // The toast and the change in installed state both arrive later, so they are polled rather
        // than asserted at once.
        waitFor(() -> "Player uninstalled".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !AppManager.getInstance().isInstalled("tv.standin.player"));

        // Cleared before leaving edit mode so that an older 105 event cannot satisfy the wait.
        updates.clear();
        complete.performClick();
        waitForRebuild();
        assertFalse(cells().contains("Player"));
        // Four cells at setup minus Player leaves three.
        assertEquals(3, cells().size());
    }

    @Test(timeout = 30000)
    public void anAppDroppedOnAnAppMakesAFolderThatSurvivesARefresh() throws Exception {
        View player = cell("Player");
        View weather = cell("Weather");
        // Moves Player by the offset between the two cells, so the finger lifts over Weather and
        // the two are grouped in a folder named Dir1.
        drag(player, weather.getLeft() - player.getLeft(), weather.getTop() - player.getTop());
        controller.get().findViewById(R.id.complete).performClick();
        assertTrue(cells().contains("Dir1"));

        updates.clear();
        controller.get().onRefresh();
        // The four cells lose Player and Weather and gain Dir1, so three remain after the reload.
        waitForRebuild();
        List<String> cells = cells();
        assertEquals(3, cells.size());
        AppFolder folder = (AppFolder) AppManager.getInstance().getAPPInfoDatas().get(cells.indexOf("Dir1"));
        // The dragged app comes first, then the one it landed on; inside a folder an item's name
        // is its package name.
        assertEquals("tv.standin.player", folder.getChild(0).getName());
        assertEquals("tv.standin.weather", folder.getChild(1).getName());
    }

    private static List<String> names(List<AppItem> items) {
        List<String> names = new ArrayList<>();
        for (AppItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test(timeout = 30000)
    @SuppressWarnings("unchecked")
    public void aRebuildForgetsRemovedAppsAndAppendsNewOnes() throws Exception {
        AppManager manager = AppManager.getInstance();
        Map<String, AppInfo> installed = new LinkedHashMap<>();
        // Three of the four installed apps; the LinkedHashMap keeps this order for the rebuild.
        for (String pkg : Arrays.asList("tv.standin.player", "tv.standin.settings", "tv.standin.karaoke")) {
            installed.put(pkg, manager.getInstallAPP(pkg));
        }
        List<String> without = names(manager.buildAppList(installed));
        assertEquals(3, without.size());
        // Setup had listed Weather, so the rebuild without it has dropped its stored row.
        assertFalse(TvAppDatabase.getInstance().isExist(TvStandIn.SERIAL, "tv.standin.weather"));

        installed.put("tv.standin.weather", manager.getInstallAPP("tv.standin.weather"));
        List<AppItem> list = manager.buildAppList(installed);
        List<String> with = names(list);
        // Apps already placed keep their positions, and the newly installed one is appended at
        // index 3.
        assertEquals(without, with.subList(0, 3));
        assertEquals("tv.standin.weather", with.get(3));
        AppFolder system = (AppFolder) list.get(with.indexOf("System"));
        // The system app is placed inside the System folder and not at the top level.
        assertEquals("tv.standin.settings", system.getChild(0).getName());
    }

    @Test(timeout = 30000)
    @SuppressWarnings("unchecked")
    public void aNewSystemAppGetsAFolderWhenTheStoredOneIsLeftEmpty() throws Exception {
        AppManager manager = AppManager.getInstance();
        // the rebuild reads the manager's own installed map, as after a load from the TV
        Field field = AppManager.class.getDeclaredField("installedApps");
        field.setAccessible(true);
        Map<String, AppInfo> installed = (Map<String, AppInfo>) field.get(manager);
        // Without settings, the stored System folder would have no child; clock, flagged as a
        // system app, is then the only one.
        installed.remove("tv.standin.settings");
        AppInfo clock = new AppInfo();
        clock.setPackageName("tv.standin.clock");
        clock.setSystemapp(1);
        clock.setOpenType("1");
        installed.put("tv.standin.clock", clock);

        List<AppItem> list = manager.buildAppList(installed);
        AppFolder system = (AppFolder) list.get(names(list).indexOf("System"));
        assertEquals(1, system.getChildCount());
        assertEquals("tv.standin.clock", system.getChild(0).getName());
        // The folder also stays stored under the TV's serial.
        assertTrue(TvAppDatabase.getInstance().isExist(TvStandIn.SERIAL, "System"));
    }

    @Test(timeout = 30000)
    public void aFinishedUninstallIsNoLongerPending() throws Exception {
        AppManager manager = AppManager.getInstance();
        manager.addUninstallTask(manager.getInstallAPP("tv.standin.player"));
        // The uninstall finishes in the background; once the app is gone it must no longer count
        // as pending.
        waitFor(() -> !manager.isInstalled("tv.standin.player"));
        assertFalse(manager.isUninstalling("tv.standin.player"));
    }

    @Test(timeout = 30000)
    public void newDataReplacesTheListedFolders() throws Exception {
        AppAdapter adapter = new AppAdapter(controller.get());
        adapter.setData(AppManager.getInstance().getAPPInfoDatas());
        // Reading the folders before the second setData makes the check cover folders already
        // collected from earlier data.
        adapter.getFolders();
        AppFolder folder = new AppFolder();
        folder.setName("Dir1");
        adapter.setData(Collections.singletonList(folder));
        assertEquals(Collections.singletonList(folder), adapter.getFolders());
    }

    @Test(timeout = 30000)
    public void aSnapshotOfAViewNotYetLaidOutDrawsTheView() {
        // A new View is never measured, so it has zero width and height; the draw must still
        // complete.
        ViewSnapshotDrawable snapshot = new ViewSnapshotDrawable(new View(controller.get()));
        snapshot.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
