package com.pelrovia.mobile.common.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToggleButtonTest {

    @Test
    public void tapFlipsAndReportsOnceWhileSetToggleStaysSilent() {
        final ToggleButton toggle = new ToggleButton(RuntimeEnvironment.getApplication());
        final List<Boolean> reported = new ArrayList<>();
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean isOn, View view) {
                assertEquals(toggle, view);
                reported.add(isOn);
            }
        }, toggle);

        toggle.setToggle(true);
        assertEquals(0, reported.size());

        toggle.performClick();
        assertEquals(1, reported.size());
        assertEquals(false, reported.get(0));
    }
}
