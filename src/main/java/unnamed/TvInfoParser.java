/*
 * Reads the TV's device-information XML into the TvInfo held in deviceInfo, and can print those
 * values as one comma-separated line. parserData walks the document once, copying each recognised
 * element's text into the matching field. A later call therefore overwrites only the fields whose
 * tags it finds. Parser and IO errors are printed and swallowed, leaving any fields set before the
 * failure in place.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*****************************************************************************************************************
 *
 *                       设备信息类
 *
 ****************************************************************************************************************/

public class TvInfoParser {

    /**
     * Filled in place by parserData and read by printf. A new parser starts with every text field
     * null and the port at 0.
     */
    public TvInfo deviceInfo = new TvInfo();

    public TvInfoParser() {

    }

    /**
     * Joins name, CPU, memory, screen size, external size, resolution, system, APK count, MAC,
     * port and path in that order. Unset text fields print as null, and the serial number is not
     * included.
     */
    public String printf() {
        return deviceInfo.getTvName() + "," + deviceInfo.getTvCPU() + "," + deviceInfo.getTvMemory() + ","
                + deviceInfo.getScreenSize() + "," + deviceInfo.getExternalSize() + "," + deviceInfo.getResolution()
                + "," + deviceInfo.getTvSystem() + "," + deviceInfo.getTvApkNum() + "," + deviceInfo.getTvMAC()
                + "," + deviceInfo.getTvHttpPort() + "," + deviceInfo.getTvpath();

    }

    /**
     * Tags are matched by name at any depth, and unknown tags are passed over. Each nextText call
     * leaves the parser on that element's end tag before the loop advances.
     */
    public void parserData(String s) {

        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(new StringReader(s)); //设置输入流

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        // The root element has no text of its own, so it is only skipped.
                        if (!"deviceinfo".equals(parser.getName())) {//跳过根标签deviceinfo
                            if ("name".equals(parser.getName())) {

                                deviceInfo.setTvName(parser.nextText());
                            } else if ("cpu".equals(parser.getName())) {

                                deviceInfo.setTvCPU(parser.nextText());
                            } else if ("memery".equals(parser.getName())) {

                                deviceInfo.setTvMemory(parser.nextText());
                            } else if ("screen_size".equals(parser.getName())) {

                                deviceInfo.setScreenSize(parser.nextText());
                            } else if ("external_size".equals(parser.getName())) {

                                deviceInfo.setExternalSize(parser.nextText());
                            } else if ("resolution".equals(parser.getName())) {

                                deviceInfo.setResolution(parser.nextText());
                            } else if ("system".equals(parser.getName())) {

                                deviceInfo.setTvSystem(parser.nextText());
                            } else if ("apknum".equals(parser.getName())) {

                                deviceInfo.setTvApkNum(parser.nextText());
                            } else if ("macaddress".equals(parser.getName())) {

                                deviceInfo.setTvMAC(parser.nextText());
                            } else if ("serialnumber".equals(parser.getName())) {

                                deviceInfo.setTvNumber(parser.nextText());
                            } else if ("httpport".equals(parser.getName())) {

                                // A non-numeric port throws NumberFormatException, which the catch
                                // blocks below do not handle. It reaches the caller with the
                                // earlier fields already set.
                                deviceInfo.setTvHttpPort(Integer.parseInt(parser.nextText()));
                            } else if ("tvpath".equals(parser.getName())) {

                                deviceInfo.setTvpath(parser.nextText());
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:

                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // On a malformed document the method returns normally, and fields read before the
            // error keep their new values.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing TvInfoParser. Every value is
     * stored as the received text, except the port.
     */
    public class TvInfo {

        private String tvName; // 设备名
        private String tvCpu;  //处理器
        private String tvMemory; //内存
        private String screenSize; //屏幕尺寸
        private String externalSize; //外存
        private String resolution; //分辨率
        private String tvSystem; //操作系统版本
        private String tvApkNum; //APK数
        private String tvMac; //MAC地址
        private String tvNumber; //序列号
        /**
         * Stays 0 until an httpport tag is parsed.
         */
        private int tvHttpPort; // httpport
        private String tvPath; //path

        public TvInfo() {

        }

        public String getTvName() {
            return tvName;
        }

        public void setTvName(String tvName) {
            this.tvName = tvName;
        }

        public String getTvCPU() {
            return tvCpu;
        }

        public void setTvCPU(String tvCpu) {
            this.tvCpu = tvCpu;
        }

        public String getTvMemory() {
            return tvMemory;
        }

        public void setTvMemory(String tvMemory) {
            this.tvMemory = tvMemory;
        }

        public String getScreenSize() {
            return screenSize;
        }

        public void setScreenSize(String screenSize) {
            this.screenSize = screenSize;
        }

        public String getExternalSize() {
            return externalSize;
        }

        public void setExternalSize(String externalSize) {
            this.externalSize = externalSize;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public String getTvSystem() {
            return tvSystem;
        }

        public void setTvSystem(String tvSystem) {
            this.tvSystem = tvSystem;
        }

        public String getTvApkNum() {
            return tvApkNum;
        }

        public void setTvApkNum(String tvApkNum) {
            this.tvApkNum = tvApkNum;
        }

        public String getTvMAC() {
            return tvMac;
        }

        public void setTvMAC(String tvMac) {
            this.tvMac = tvMac;
        }

        public String getTvNumber() {
            return tvNumber;
        }

        public void setTvNumber(String tvNumber) {
            this.tvNumber = tvNumber;
        }

        public int getTvHttpPort() {
            return tvHttpPort;
        }

        public void setTvHttpPort(int tvHttpPort) {
            this.tvHttpPort = tvHttpPort;
        }

        public String getTvpath() {
            return tvPath;
        }

        public void setTvpath(String tvPath) {
            this.tvPath = tvPath;
        }

    }

}
