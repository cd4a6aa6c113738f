/*
 * Feeds TvInfoParser two device-info XML strings in turn and checks that tvpath is overwritten
 * while fields missing from the second keep their first values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvInfoParserTest {

    @Test
    public void readsPortPathAndSerialAndKeepsEarlierFields() {
        TvInfoParser parser = new TvInfoParser();
        parser.parserData("<deviceinfo><name>Living room</name><serialnumber>SN-1</serialnumber>"
                + "<httpport>11721</httpport><tvpath>/data/apps.xml</tvpath></deviceinfo>");
        // Only tvpath is given, so name, serial and HTTP port must survive from the first parse.
        parser.parserData("<deviceinfo><tvpath>/other.xml</tvpath></deviceinfo>");

        assertEquals("SN-1", parser.deviceInfo.getTvNumber());
        assertEquals(11721, parser.deviceInfo.getTvHttpPort());
        assertEquals("/other.xml", parser.deviceInfo.getTvpath());
        assertEquals("Living room", parser.deviceInfo.getTvName());
    }
}
