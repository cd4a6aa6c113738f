package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppXmlParserTest {

    @Test
    public void keepsAppsWithANameAndReadsSystemappAsANumber() throws Exception {
        Map<String, AppInfo> apps = new AppXmlParser().installedParse("<apps>"
                + "<app><appname>Player</appname><pkgname>tv.player</pkgname><systemapp>1</systemapp><open>1</open></app>"
                + "<app><pkgname>tv.nameless</pkgname><systemapp>0</systemapp></app>"
                + "</apps>");

        assertEquals(1, apps.size());
        assertEquals("Player", apps.get("tv.player").getAppName());
        assertEquals(1, apps.get("tv.player").getSystemapp());
    }
}
