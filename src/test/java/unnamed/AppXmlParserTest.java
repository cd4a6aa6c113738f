/*
 * Checks that installed-app XML is parsed into AppInfo entries keyed by package name, and that
 * AppInfo reads a stored size back as an int under a comma-decimal default locale and for an empty
 * string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppXmlParserTest {

    @Test
    public void keepsAppsWithANameAndReadsSystemappAsANumber() throws Exception {
        // The second app has a pkgname but no appname, and the expected map size of 1 shows that
        // such an entry is dropped.
        Map<String, AppInfo> apps = new AppXmlParser().installedParse("<apps>"
                + "<app><appname>Player</appname><pkgname>tv.player</pkgname><systemapp>1</systemapp><open>1</open></app>"
                + "<app><pkgname>tv.nameless</pkgname><systemapp>0</systemapp></app>"
                + "</apps>");

        assertEquals(1, apps.size());
        assertEquals("Player", apps.get("tv.player").getAppName());
        assertEquals(1, apps.get("tv.player").getSystemapp());
    }

    @Test
    public void aSizeSetAsANumberReadsBackUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // Germany's locale writes decimals with a comma, and 1572864 must still read back
        // unchanged; the finally block restores the JVM-wide default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            AppInfo info = new AppInfo();
            info.setAppSize(1572864);
            assertEquals(1572864, info.getAppSizeInt());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anEmptySizeReadsAsZero() {
        AppInfo info = new AppInfo();
        info.setAppSize("");
        assertEquals(0, info.getAppSizeInt());
    }
}
