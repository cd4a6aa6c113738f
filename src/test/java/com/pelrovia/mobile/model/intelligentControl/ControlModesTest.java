/*
 * Tests ControlActivity's three pager pages, the strip that switches between them, and the text
 * input, with tv connected in setUp before the screen is built. Touches are synthetic
 * MotionEvents: touch sends one event, stroke sends a down, any moves and an up and then idles the
 * main looper, and find walks the pager's views for a page's custom view. Sent lines are read back
 * in order through ControlActivityTest's nextKey and key. The InputMethodTextWatcher tests call
 * the watcher directly with old and new text and read the lines it sends.
 */
package com.pelrovia.mobile.model.intelligentControl;

import static com.pelrovia.mobile.model.intelligentControl.ControlActivityTest.connect;
import static com.pelrovia.mobile.model.intelligentControl.ControlActivityTest.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.common.view.GestureControlView;
import com.pelrovia.mobile.common.view.MouseSimulateView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tvstandin.TvStandIn;
import unnamed.InputMethodTextWatcher;

/** The main screen's control modes and text input against the TV stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ControlModesTest {

    private final TvStandIn tv = new TvStandIn();
    private ActivityController<ControlActivity> controller;
    private Activity screen;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        tv.start();
        // Connecting before setup() means the screen is created with the connection already in
        // place.
        connect();
        controller = Robolectric.buildActivity(ControlActivity.class).setup();
        screen = controller.get();
        pager = (ViewPager) screen.findViewById(R.id.viewPagerInCA);
    }

    /** The screen goes first: EventBus must not be left with an event for it that the test's end drops. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        tv.stop();
    }

    private String next() throws InterruptedException {
        return ControlActivityTest.nextKey(tv);
    }

    /**
     * For example, typed("hi") gives "udp RemoteControlInfo cmd=4106 remotekey=0
     * remoteKeyName=hi".
     */
    private static String typed(String text) {
        return "udp RemoteControlInfo cmd=4106 remotekey=0 remoteKeyName=" + text;
    }

    /**
     * The line for one deletion: it has the same cmd as typed text, but remotekey 14 and no name.
     */
    private static final String DELETE = "udp RemoteControlInfo cmd=4106 remotekey=14 remoteKeyName=null";

    /**
     * A depth-first search that checks the view itself first and returns the first match of the
     * type, or null if the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each event takes the current uptime as both its down time and its event time.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Puts a finger down at (x, y), moves it through the given points and lifts it at the last. */
    private static void stroke(View view, float... points) {
        // points holds x, y pairs; the up repeats the last pair, so stroke(v, x, y) is a tap at
        // (x, y).
        touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        // Runs what the gesture posted to the main thread before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test(timeout = 30000)
    public void theModeStripPicksAThirdOnATapAndMovesOneModeOnADrag() {
        View strip = screen.findViewById(R.id.change_mode_img_layout);
        // The strip spans 332 of 1080 px of screen width, so on a 1080 px screen one third is 332
        // / 3, truncated to 110.
        int third = (int) (screen.getResources().getDisplayMetrics().widthPixels * 332 / 1080.0 / 3.0);
        // {down x, up x, mode after}
        int[][] touches = {
                {third * 3 - 2, third * 3 - 2, 2}, {2, 2, 0}, {third + 2, third + 4, 1},
                {third * 3, 0, 2}, {third * 3, 0, 2}, {0, third * 3, 1}, {2, 2 + third / 2 - 1, 1},
                {2, 6, 0}, {0, third * 3, 0}};
        // Rows run in order, each starting from the mode the last one left. A short touch picks
        // the third it lands in, and even a 4 px move still counts as a tap. A drag to the left
        // raises the mode by one and a drag to the right lowers it, stopping at 2 and 0. The move
        // of just under half a third, made from mode 1, changes nothing.
        for (int[] t : touches) {
            stroke(strip, t[0], 10, t[1], 10);
            // The message names the row, such as "328->328", so a failing row can be identified.
            assertEquals("" + t[0] + "->" + t[1], t[2], pager.getCurrentItem());
        }
    }

    @Test(timeout = 30000)
    public void eachModeSendsItsKeys() throws Exception {
        View pad = screen.findViewById(R.id.background_keyboard);
        // The press points are written for a 1080 px wide screen and scaled to this screen's
        // width.
        double scale = screen.getResources().getDisplayMetrics().widthPixels / 1080.0;
        // {x, y} on a 1080 px screen, key
        int[][] presses = {{444, 444, 28}, {444, 100, 103}, {444, 800, 108}, {100, 444, 105}, {800, 444, 106}};
        // A tap at the pad's centre sends 28, and taps above, below, left and right of it send
        // 103, 108, 105 and 106.
        for (int[] p : presses) {
            stroke(pad, (float) (p[0] * scale), (float) (p[1] * scale));
            assertEquals(key(p[2]), next());
        }

        // Page 1 is the gesture view: a tap sends 28, and a 120 px swipe sends the code for its
        // direction.
        pager.setCurrentItem(1);
        View gestures = find(pager, GestureControlView.class);
        stroke(gestures, 150, 150);
        assertEquals(key(28), next());
        // {dx, dy} of a swipe, key
        int[][] swipes = {{120, 0, 106}, {-120, 0, 105}, {0, -120, 103}, {0, 120, 108}};
        for (int[] s : swipes) {
            stroke(gestures, 150, 150, 150 + s[0], 150 + s[1]);
            assertEquals(key(s[2]), next());
        }
        // held at the end of a swipe, the key repeats
        touch(gestures, MotionEvent.ACTION_DOWN, 150, 150);
        touch(gestures, MotionEvent.ACTION_MOVE, 270, 150);
        // Two 106 lines arrive without the main looper being idled, so the repeat is sent off the
        // main thread.
        assertEquals(key(106), next());
        assertEquals(key(106), next());
        touch(gestures, MotionEvent.ACTION_UP, 270, 150);

        pager.setCurrentItem(2);
        View mouse = find(pager, MouseSimulateView.class);
        // Clearing stops a late repeat from the gesture page being read as a mouse-page line.
        tv.received.clear();
        stroke(mouse, 100, 100);
        assertEquals(key(28), next());
        // the first move after the finger goes down is skipped; the next one moves the pointer
        stroke(mouse, 100, 100, 120, 100, 130, 95);
        String move = next();
        assertTrue(move, move.startsWith("udp RemoteControlInfo cmd=4100 remotekey=0 remoteKeyName={"));
        // The expected values equal the second move's step times three: (130 − 120) × 3 = 30 and
        // (95 − 100) × 3 = −15.
        assertTrue(move, move.contains("\"motion\":1,\"x\":30,\"y\":-15,\"z\":0"));
        stroke(mouse, 50, 60);
        // A tap on the mouse page sends motion 11 with the tap point itself as x and y.
        assertTrue(next().contains("\"motion\":11,\"x\":50,\"y\":60"));
    }

    /** Puts a finger on the pad's OK key and holds it until the key repeats. */
    private View holdOk() throws InterruptedException {
        View pad = screen.findViewById(R.id.background_keyboard);
        // The pad's centre is 444 px of a 1080 px screen, scaled to this screen and used for both
        // x and y.
        float ok = 444 * screen.getResources().getDisplayMetrics().widthPixels / 1080f;
        touch(pad, MotionEvent.ACTION_DOWN, ok, ok);
        // Passing the long-press timeout starts the repeat; two 28 lines in a row show it is
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        assertEquals(key(28), next());
        assertEquals(key(28), next());
        return pad;
    }

    @Test(timeout = 30000)
    public void aCancelledTouchStopsTheRepeat() throws Exception {
        View pad = holdOk();
        touch(pad, MotionEvent.ACTION_CANCEL, 0, 0);
        // The cancel also leaves the pad's ok_button view gone.
        assertEquals(View.GONE, pad.findViewById(R.id.ok_button).getVisibility());

        pager.setCurrentItem(1);
        View gestures = find(pager, GestureControlView.class);
        touch(gestures, MotionEvent.ACTION_DOWN, 150, 150);
        touch(gestures, MotionEvent.ACTION_MOVE, 270, 150);
        assertEquals(key(106), next());
        assertEquals(key(106), next());
        touch(gestures, MotionEvent.ACTION_CANCEL, 270, 150);
        // Cancel on the gesture page must stop its repeat too: after a 300 ms settle and a clear,
        // no line comes within a second.
        Thread.sleep(300);
        tv.received.clear();
        assertNull(next());
    }

    @Test(timeout = 30000)
    public void aKeyHeldWhileTheScreenGoesStopsWithoutACrash() throws Exception {
        // A one-element array lets the lambda record a crash from any thread; the old handler is
        // put back before the assertion, so a failure doesn't leave this one installed.
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        holdOk();
        // Recreating the activity tears the screen down while the OK key is still held.
        controller.recreate();
        // Joining every live SendKeyThread waits for the held key's sender to end, so any
        // exception it throws has reached the handler before the check.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof KeyBoardModeFragment.SendKeyThread) {
                thread.join();
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(old);
        assertNull(crash[0]);
    }

    @Test(timeout = 30000)
    public void typedTextGoesToTheTvInput() throws Exception {
        screen.findViewById(R.id.tv_remoteInputMethodButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The input button sends the cmd 4105 line, opens the soft keyboard and shows a hint
        // toast.
        assertEquals("udp RemoteControlInfo cmd=4105 remotekey=0 remoteKeyName=null", next());
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(screen.getString(R.string.input_info), ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) screen.findViewById(R.id.inputMothodEdit);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(input.hasFocus());
        input.setText("hi");
        // setText runs the field's watcher, which sends the whole new text as one typed line.
        assertEquals(typed("hi"), next());
        input.getText().delete(1, 2);
        // Removing the last character sends exactly one DELETE.
        assertEquals(DELETE, next());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter in the field sends 28.
        assertEquals(key(28), next());
        screen.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A back key that reaches the decor view before the IME sends the cmd 4108 line.
        assertEquals("udp RemoteControlInfo cmd=4108 remotekey=0 remoteKeyName=null", next());
    }

    @Test(timeout = 30000)
    public void theTextWatcherSendsWhatChangedAtTheEnd() throws Exception {
        // {before, after, what the TV gets}
        Object[][] edits = {
                {"ab", "abc", new String[]{typed("c")}},
                {"abc", "a", new String[]{DELETE, DELETE}},
                {"abc", "abd", new String[]{DELETE, typed("d")}},
                {"ac", "abc", new String[]{DELETE, typed("bc")}},
                {"bc", "abc", new String[]{DELETE, DELETE, typed("abc")}},
                {"abc", "bc", new String[]{DELETE, DELETE, DELETE, typed("bc")}}};
        // One watcher handles every row. For each row, the chars of the old text past the common
        // prefix are deleted one DELETE at a time, then the new text past that prefix is typed.
        // For example, "ac" to "abc" keeps "a", deletes "c" and types "bc".
        InputMethodTextWatcher watcher = new InputMethodTextWatcher();
        for (Object[] edit : edits) {
            watcher.beforeTextChanged((String) edit[0], 0, 0, 0);
            watcher.afterTextChanged(new SpannableStringBuilder((String) edit[1]));
            for (String line : (String[]) edit[2]) {
                assertEquals(edit[0] + "->" + edit[1], line, next());
            }
        }
        // Nothing is sent beyond the listed lines.
        assertNull(next());
    }

    @Test(timeout = 30000)
    public void deletingALongTextLeavesTheUiThreadFree() throws Exception {
        // Builds a string of 100 'a' characters.
        String text = new String(new char[100]).replace('\0', 'a');
        InputMethodTextWatcher watcher = new InputMethodTextWatcher();
        watcher.beforeTextChanged(text, 0, 0, 0);
        long start = System.nanoTime();
        watcher.afterTextChanged(new SpannableStringBuilder(""));
        // afterTextChanged must return within a second even though 100 deletions are owed; the
        // DELETE lines are then read after it has returned.
        assertTrue(System.nanoTime() - start < 1000_000_000L);
        for (int i = 0; i < 100; i++) {
            assertEquals(DELETE, next());
        }
    }
}
