/*
 * Turns XML text received from the TV into AppInfo records, making one XmlPullParser pass per
 * call. installedParse reads <app> elements into a map keyed by package name, in document order.
 * uninstallParse reads <apk> elements under <apkinfo> into a list. Both keep one record in
 * progress, fill it from child tags, and use a workingApp flag at the element's end tag to decide
 * whether to keep it. Icon and download links are stored as the TV server address from AppManager
 * followed by the tag text.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*****************************************************************************************************************
 *
 *                       XML Parser class
 *
 *                       parse TV XML  installed  app / uninstall app
 ****************************************************************************************************************/
public class AppXmlParser {

    public AppXmlParser() {

    }

    /**
     * 解析tv端已安装APP
     */
    public Map<String, AppInfo> installedParse(String data) throws Exception {
        // A record is kept at </app> only if an <appname> was read inside it; any other record is
        // dropped. A repeated package name replaces the earlier record but keeps the first
        // position, as LinkedHashMap does for an existing key. Parser errors, and a non-numeric
        // <systemapp> rejected by Integer.parseInt, propagate to the caller.
        Map<String, AppInfo> appInfos = new LinkedHashMap<>();
        AppInfo appinfo = null;
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(new StringReader(data)); //设置输入流

        // The address is read once per call and placed in front of each icon link: address A and
        // text /x.png give A/x.png.
        String tvAddr = AppManager.getInstance().getTVServerAddr();

        boolean workingApp = false;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // A new <app> start replaces any record still open, so an unclosed earlier
                    // record is lost.
                    if ("app".equals(name)) {
                        appinfo = new AppInfo();
                    }
                    // Child tags that appear while no <app> is open are ignored.
                    if (appinfo != null) {
                        if ("appname".equals(name)) {
                            // nextText leaves the parser on this child's end tag, so the loop's
                            // next() continues after it. <appname> is the only tag that marks the
                            // record as worth keeping.
                            appinfo.setAppName(parser.nextText());
                            workingApp = true;
                        } else if ("iconlink".equals(name)) {
                            appinfo.setIconUrl(tvAddr + parser.nextText());
                        } else if ("pkgname".equals(name)) {
                            appinfo.setPackageName(parser.nextText());
                        } else if ("version".equals(name)) {
                            appinfo.setVersion(parser.nextText());
                        } else if ("versioncode".equals(name)) {
                            appinfo.setVersionCode(parser.nextText());
                        } else if ("category".equals(parser.getName())) {
                            appinfo.setCategory(parser.nextText());
                        } else if ("open".equals(parser.getName())) {
                            appinfo.setOpenType(parser.nextText());
                        } else if ("systemapp".equals(parser.getName())) {
                            appinfo.setSystemapp(Integer.parseInt(parser.nextText()));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only </app> closes a record. The record and the flag are reset whether or
                    // not the record was kept, so the next <app> starts clean.
                    if ("app".equals(parser.getName())) {

                        if (appinfo != null && workingApp) {
                            appInfos.put(appinfo.getPackageName(), appinfo);
                        }
                        appinfo = null;
                        workingApp = false;
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }

        return appInfos;
    }

    /**
     * 解析tv未安装APP
     */
    public List<AppInfo> uninstallParse(String str) {
        // Returns null for empty input, and null if no <apkinfo> start tag is seen. Each <apkinfo>
        // start replaces the list, discarding apps gathered before it. A malformed document throws.
        List<AppInfo> apps = null;
        if (TextUtils.isEmpty(str))
            return apps;
        AppInfo appinfo = null;
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        String tvAddr = AppManager.getInstance().getTVServerAddr();

        // Every '&' is deleted before parsing, so entity references lose their ampersand and are
        // no longer decoded: a&amp;b reaches the setters as aamp;b.
        String data = str.replaceAll("&", "");
        try {
            parser.setInput(new StringReader(data)); //设置输入流
            int eventType = parser.getEventType();
            boolean workingApp = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // <apkinfo> creates the list, so the <apk> children that follow have
                        // somewhere to go.
                        if ("apkinfo".equals(parser.getName())) {
                            apps = new ArrayList<AppInfo>();
                        } else if ("apk".equals(parser.getName())) {
                            appinfo = new AppInfo();
                        }

                        // Fields are filled only from tags inside an open <apk>.
                        if (appinfo != null) {
                            if ("id".equals(parser.getName())) {
                                appinfo.setAppID(readText(parser));
                            } else if ("pkgName".equals(parser.getName())) {
                                appinfo.setPackageName(readText(parser));
                                // The keep flag follows the last deciding tag. pkgName sets it,
                                // and an empty or literal "null" displayName or versionName clears
                                // it, so a rejection holds only when it comes after pkgName.
                                workingApp = true;
                            } else if ("displayName".equals(parser.getName())) {
                                String displayName = readText(parser);
                                if(displayName.isEmpty() || displayName.equals("null"))
                                    workingApp = false;
                                appinfo.setAppName(displayName);
                            } else if ("pkgSize".equals(parser.getName())) {
                                appinfo.setAppSize(readText(parser));
                            } else if ("versionCode".equals(parser.getName())) {
                                String code = readText(parser);
                                try {
                                    // If setVersionCode throws NumberFormatException for this
                                    // text, an empty version code is stored and the record can
                                    // still be kept.
                                    appinfo.setVersionCode(code);
                                } catch (NumberFormatException e) {
                                    appinfo.setVersionCode("");
                                }
                            } else if ("versionName".equals(parser.getName())) {
                                String appversion = readText(parser);
                                if(appversion.isEmpty() || appversion.equals("null")) {
                                    workingApp = false;
                                }
                                appinfo.setVersion(appversion);
                            } else if ("iconLink".equals(parser.getName())) {
                                appinfo.setIconUrl(tvAddr + readText(parser));
                            } else if ("apkpath".equals(parser.getName())) {
                                // Like the icon link, the download link is the server address
                                // followed by the tag text.
                                appinfo.setDownloadUrl(tvAddr + readText(parser));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("apk".equals(parser.getName())) {
                            // An <apk> closed before any <apkinfo> is dropped, because no list
                            // exists yet.
                            if (apps != null && appinfo != null && workingApp) {
                                apps.add(appinfo);
                            }
                            appinfo = null;
                            workingApp = false;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // A broken document fails the load rather than passing for a complete list.
            throw new IllegalStateException(e);
        }
        return apps;
    }

    /**
     * Reads an element's text the way nextText does, then calls nextTag if the parser is not on an
     * END_TAG. This leaves the parser on an end tag, so the caller's next() moves past the
     * element. Parser and IO errors pass up to uninstallParse, which wraps them.
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }
}
