/*
 * Sets dev_layout as an AppCompatActivity's content through DataBindingUtil. It checks that each
 * DevLayoutBinding field is the very view the activity finds by id, that the binding is stored as
 * the root's tag, and that no bindings are pending. A layout without the expected root tag must be
 * refused by DevLayoutBinding.bind with a RuntimeException.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.pelrovia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void setContentViewBindsEveryViewOfTheLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DevLayoutBinding binding = DataBindingUtil.setContentView(activity, R.layout.dev_layout);

        // assertSame compares identity, so each field must be the inflated view itself, not a
        // second inflation of the same id.
        assertSame(binding, binding.getRoot().getTag());
        assertSame(activity.findViewById(R.id.toolbar), binding.toolbar);
        assertSame(activity.findViewById(R.id.control_page), binding.controlPage);
        assertSame(activity.findViewById(R.id.radar_view), binding.radarView);
        assertSame(activity.findViewById(R.id.phone_wifi_info), binding.phoneWifiInfo);
        assertSame(activity.findViewById(R.id.txt_scan_load_remind), binding.txtScanLoadRemind);
        assertSame(activity.findViewById(R.id.dev_list), binding.devList);
        assertSame(activity.findViewById(R.id.layout_help), binding.layoutHelp);
        assertSame(activity.findViewById(R.id.txt_reset_scan), binding.txtResetScan);
        assertSame(activity.findViewById(R.id.txt_net_detection), binding.txtNetDetection);
        assertSame(activity.findViewById(R.id.txt_link_direction), binding.txtLinkDirection);
        assertFalse(binding.hasPendingBindings());
    }

    @Test(expected = RuntimeException.class)
    public void aLayoutWithoutTheRootTagIsRefused() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // device_list_item is inflated without a parent and passed straight to bind, which the
        // test expects to throw.
        View view = LayoutInflater.from(activity).inflate(R.layout.device_list_item, null);
        DevLayoutBinding.bind(view);
    }
}
