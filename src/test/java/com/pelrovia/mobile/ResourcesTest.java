/*
 * Checks under Robolectric that the app's resources resolve in a context wrapped in the app theme:
 * the app name string resolves, the manifest declares that theme, and the theme's AppCompat
 * attributes can be obtained without an exception.
 */
package com.pelrovia.mobile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesLoadUnderTheManifestTheme() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        assertEquals("PelroVia", context.getString(R.string.app_name));
        assertEquals(R.style.AppTheme, context.getApplicationInfo().theme);
        context.obtainStyledAttributes(android.support.v7.appcompat.R.styleable.AppCompatTheme).recycle();
    }
}
