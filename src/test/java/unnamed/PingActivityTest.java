/*
 * Drives PingActivity in Robolectric against a TvStandIn that is started on loopback for each
 * test. Tapping the button checks the address typed into the input field. A malformed address only
 * raises a toast. A reachable one first reports the ping, and a second tap tries to connect. The
 * button's label shows which step comes next. The RealSleepClock shadow lets the activity's pauses
 * take real time while the test polls the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.model.intelligentControl.ControlActivity;
import com.pelrovia.mobile.model.intelligentControl.PingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import tvstandin.TvStandIn;

/** Connect by IP: the address is pinged (the system's ping), then searched for and connected to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class PingActivityTest {

    private final TvStandIn tv = new TvStandIn();
    private PingActivity screen;
    private TextView button;

    @Before
    public void setUp() throws Exception {
        tv.start();
        screen = Robolectric.buildActivity(PingActivity.class).setup().get();
        button = (TextView) screen.findViewById(R.id.txt_check_btn);
    }

    @After
    public void tearDown() {
        tv.stop();
    }

    /**
     * Only sets the text and clicks; nothing posted by background work is waited for here.
     */
    private void tap(String ip) {
        ((EditText) screen.findViewById(R.id.et_input)).setText(ip);
        button.performClick();
    }

    /** Taps the button with an address typed and waits for it to change its label. */
    private String check(String ip) throws InterruptedException {
        CharSequence label = button.getText();
        tap(ip);
        // Polls every 50 ms for at most 300 rounds, about 15 seconds, idling the main looper so
        // posted results reach the views; it also stops once the screen is finishing, as a
        // successful connect closes it.
        for (int i = 0; i < 300 && button.getText().equals(label) && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((TextView) screen.findViewById(R.id.txt_tips)).getText().toString();
    }

    @Test(timeout = 60000)
    public void rejectsABadAddressFailsWhereNoTvAnswersAndConnectsToTheTv() throws Exception {
        // 300 is out of range for an IPv4 octet, so the address is refused at once with a toast
        // and the label keeps its starting text.
        tap("300.1.1.1");
        assertEquals(screen.getString(R.string.input_correct_ip), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.tv_start_ping), button.getText().toString());

        // 127.0.0.2 answers a ping, but no TV listens there
        assertEquals(screen.getString(R.string.ping_success), check("127.0.0.2"));
        assertEquals(screen.getString(R.string.attempt_connect), button.getText().toString());
        assertEquals(screen.getString(R.string.attempt_connect_failed), check("127.0.0.2"));
        assertEquals(screen.getString(R.string.check_again), button.getText().toString());

        assertEquals(screen.getString(R.string.ping_success), check("127.0.0.1"));
        // The second tap on a pinged address connects; the screen then starts ControlActivity and
        // finishes, which also ends check's wait.
        check("127.0.0.1");
        assertEquals(ControlActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(MyApplication.deviceManager.getDevOnlineState());
        assertEquals("127.0.0.1", MyApplication.deviceManager.getDevInfo().getLocalIp());
    }
}
