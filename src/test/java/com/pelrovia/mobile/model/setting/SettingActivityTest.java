/*
 * Builds SettingActivity and AboutActivity under Robolectric, taps their views and checks what
 * lands in AppPreferences, in broadcasts and in started intents. The class rule reuses
 * UpdateCheckTest's HTTP server, so the QQ group number and join key the settings screen shows
 * come from the files it serves. Preferences carry over between screens within a test, which the
 * second half of the switch test relies on.
 */
package com.pelrovia.mobile.model.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;

import iwonca.network.protocol.FeedbackTVInfo;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

/**
 * The settings and about screens, clicked through their views; the static stand-in server runs, so
 * the app's start fetches the online config.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The Robolectric application; the screens save their preferences through it, and the
     * assertions read them back through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @ClassRule
    public static final ExternalResource WWW = UpdateCheckTest.WWW;

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void switchesSaveTheirValueAndAutoConnectIsBroadcast() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each tap flips one setting from its default: auto-connect goes from on to off, and shake
        // goes from off to on.
        click(settings, R.id.auto_connect);
        click(settings, R.id.control_audio_toggle);
        assertFalse(AppPreferences.getAutoConnect(app));
        assertTrue(AppPreferences.getOpenShock(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast must be the auto-connect change, and the default of true makes a
        // missing extra fail the check.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("auto_connect_set", last.getAction());
        assertFalse(last.getBooleanExtra("auto_connect", true));

        // A new screen starts from the saved values: one tap turns each back.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // These taps go to other views than the first screen's (the toggle itself and
        // button_shake), and each must still flip the saved value.
        click(again, R.id.auto_connect_toggle);
        click(again, R.id.button_shake);
        assertTrue(AppPreferences.getAutoConnect(app));
        assertFalse(AppPreferences.getOpenShock(app));
    }

    @Test
    public void resetRestoresTheDefaultsAndForgetsTheTv() {
        // Non-default values are saved first so the reset's effect can be seen.
        AppPreferences.saveAutoConnect(false, app);
        AppPreferences.saveOpenShock(true, app);
        AppPreferences.saveDevSerialNum("STANDIN-0001", app);
        click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.reset_rl);
        assertTrue(AppPreferences.getAutoConnect(app));
        assertFalse(AppPreferences.getOpenShock(app));
        // Reset also removes the saved TV serial number.
        assertNull(AppPreferences.getDevSerialNum(app));
    }

    @Test
    public void feedbackCarriesTheTvInfoOpensTheServiceAndClearsTheCount() throws Exception {
        FeedbackTVInfo info = new FeedbackTVInfo();
        info.setFeedbackInfo("platform/brand/android/version");
        MyApplication.instance.feedbackInfo = info;
        AppPreferences.writeFbNum(app, 2);
        // Read before the screen opens, so the check is relative to any opens done by earlier
        // tests.
        int opened = FeedbackAPI.openCount;
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The feedback string is split on '/', and its second part, "brand", is stored under the
        // fb_tvbrand key.
        assertEquals("brand", FeedbackAPI.appExtInfo.getString(app.getString(R.string.fb_tvbrand)));
        // A saved feedback count of 2 makes the tip visible.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fb_tip).getVisibility());

        click(settings, R.id.fb_ll);
        assertEquals(opened + 1, FeedbackAPI.openCount);
        assertEquals(0, AppPreferences.readFbNum(app));
    }

    @Test
    public void theQqRowShowsTheGroupAndJoinsItWithTheKeyFromTheOnlineConfig() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(app.getString(R.string.qq_number, "20261217"), ((TextView) settings.findViewById(R.id.qq_number)).getText().toString());
        click(settings, R.id.qq_rl);
        // The started activity's data ends with the URL-encoded "k=StandInGroupKey" taken from the
        // served config.
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith("k%3DStandInGroupKey"));
    }

    @Test
    public void aboutShowsTheVersionAndSharesPlainText() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().endsWith("1.0"));
        click(about, R.id.share_layout);
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Share sends plain text that ends with the share_url string.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.share_url)));
    }
}
