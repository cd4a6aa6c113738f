/*
 * Checks string and styleable resources against what the code assumes. Each format string, filled
 * through String.format with one argument, must show that argument. The folder-name string must be
 * exactly three characters, and the grid's styleable indexes must be fixed.
 */
package com.pelrovia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uses the default locale. If the string has no format specifier, String.format ignores the
     * extra argument, and the contains check then fails unless the text already includes the
     * argument.
     */
    private String format(int id, Object arg) {
        return String.format(context.getString(id), arg);
    }

    @Test
    public void formatStringsShowTheArgumentTheCodePasses() {
        assertTrue(format(R.string.phone_connect_info, "HomeNet").contains("HomeNet"));
        assertTrue(format(R.string.scan_device_count, 7).contains("7"));
        assertTrue(format(R.string.umeng_device_count, 7).contains("7"));
        assertTrue(format(R.string.qq_number, "12345").contains("12345"));
        assertTrue(format(R.string.app_uninstall_complete_toast, "Movies").contains("Movies"));
        assertTrue(format(R.string.app_uninstall_failed_toast, "Movies").contains("Movies"));
    }

    @Test
    public void resourcesFitTheFixedLengthsAndIndexesTheCodeUses() {
        // AppAdapter reads a folder's number after the first 3 characters of its name.
        assertEquals(3, context.getString(R.string.app_folder_name).length());
        // IReaderGridLayout reads its attributes by raw index.
        assertEquals(0, R.styleable.IReaderGridLayout_rowCount);
        assertEquals(1, R.styleable.IReaderGridLayout_columnCount);
        assertEquals(2, R.styleable.IReaderGridLayout_spacing);
    }
}
