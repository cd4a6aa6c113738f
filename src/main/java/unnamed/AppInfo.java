/*
 * Holds the data for one app as the TV or an app list reports it: identity, download and display
 * fields, version, flags, rating and price, mostly kept as text. The size is the one field with
 * logic. setAppSize(int) turns a byte count into a short label, and getAppSizeInt parses a label
 * or a bare digit string back into bytes. AppManager.buildAppList reads openType and systemapp to
 * decide where a newly found app goes.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AppInfo {
    private String appId;
    private String appName;
    private String packageName;
    private String iconUrl;
    private String downloadUrl;
    /**
     * Kept as text. It may be a bare byte count such as "2048" or a label such as "1.5M", and
     * getAppSizeInt reads both.
     */
    private String appSize;
    private String version;
    private String versionCode;
    private String serverAddress;
    private String channel;
    private String downloadCount;
    private String description;
    private String md5Value;
    private String category;
    /**
     * AppManager.buildAppList places a newly found app only when this is exactly "1". Any other
     * value, null included, keeps it off the layout.
     */
    private String openType;
    private String author;
    private String createTime;
    private String updateTime;
    private int installStatus;  //是否已经安装
    private String picListStr;
    private List<String> cutPic;
    private int weight;
    private int discussCount; // 评论数
    private float point; // 评分
    private float price; // 金额
    /**
     * When 1, AppManager.buildAppList puts a newly found app in the system folder instead of at
     * the top level.
     */
    private int systemapp; // 是否是系统应用
    public String getAppID() {
        return appId;
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppSize() {
        return appSize;
    }

    /**
     * Parsed on every call, not cached. A label made by setAppSize(int) reads back close to the
     * byte count but not exactly: 1500000 becomes "1.43M", which parses to 1.43 × 1048576 =
     * 1499463.68 and is truncated to 1499463.
     */
    public int getAppSizeInt(){
        return parseSize(this.appSize);
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }
    /**
     * Stores the label, not the number, so a later getAppSizeInt may differ slightly from the
     * value passed in.
     */
    public void setAppSize(int appSize) {
        this.appSize = formatSize(appSize);
    }
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public String getPicListStr() {
        return picListStr;
    }

    public void setPicListStr(String picListStr) {
        this.picListStr = picListStr;
    }

    public List<String> getCutPic() {
        // Returns the stored list itself, so a caller's changes to it show here.
        return cutPic;
    }

    public void setCutPic(List<String> cutPic) {
        this.cutPic = cutPic;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public float getPoint() {
        return point;
    }
    public int getDiscussCount() {
        return discussCount;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getSystemapp() {
        return systemapp;
    }

    public void setSystemapp(int systemapp) {
        this.systemapp = systemapp;
    }

    /**
     * Picks the largest unit the size reaches: 1048576 bytes per M and 1024 per K. The pattern
     * keeps at most two decimals and drops trailing zeros, so 1572864 gives "1.5M", 2097152 gives
     * "2M" and 500 gives "500B". The decimal separator is always a point, which parseSize reads.
     */
    private String formatSize(int appSize) {
        if(appSize >= 1048576F){
            // Rounds to two decimals half-even, the DecimalFormat default; e.g. 1500000 / 1048576
            // = 1.4305 gives "1.43M".
            return new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format((float) appSize/1048576F)+"M";
        }else if(appSize >= 1024F){
            return new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format((float) appSize/1024F)+"K";
        }else {
            // Below 1024 the count is whole, so no decimals are printed: 0 gives "0B". Negative
            // counts also land here.
            return new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format((float) appSize)+"B";
        }
    }

    /**
     * A bare digit string is read as bytes. Otherwise the unit is found by checking M, then K,
     * then B, in either case, and the text before its first occurrence is trimmed and scaled.
     * "1.5M" gives 1572864, "12 KB" gives 12288 because K is checked before B, and "500B" gives
     * 500. The double is truncated toward zero when cast to int.
     */
    private int parseSize(String appSize){
        int size = 0;
        // isDigitsOnly accepts only digit characters, so "1.5" or "-3" fall through to the unit
        // checks. A digit string beyond the int range makes parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(appSize) && TextUtils.isDigitsOnly(appSize)){
            size = Integer.parseInt(appSize);
        }else {
            if(appSize.contains("M") || appSize.contains("m")){
                size = (int) (Double.parseDouble(appSize.substring(0,appSize.toLowerCase().indexOf("m")).trim()) * 1024 * 1024);
            }else if(appSize.contains("K") || appSize.contains("k")){
                size = (int) (Double.parseDouble(appSize.substring(0,appSize.toLowerCase().indexOf("k")).trim()) * 1024);
            }else if(appSize.contains("B") || appSize.contains("b")){
                size = (int) (Double.parseDouble(appSize.substring(0,appSize.toLowerCase().indexOf("b")).trim()));
            }
        }
        // Empty text, and text that is not all digits and has no M, K or B, yield 0, e.g. "12.5".
        return size;
    }

    /**
     * Lists every field except picListStr, under the label "APPInfo". Text fields are quoted;
     * numbers and the picture list are not.
     */
    @Override
    public String toString() {
        return "APPInfo{" +
                "appID='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", appSize='" + appSize + '\'' +
                ", version='" + version + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", serverAddress='" + serverAddress + '\'' +
                ", channel='" + channel + '\'' +
                ", downloadCount='" + downloadCount + '\'' +
                ", description='" + description + '\'' +
                ", md5Value='" + md5Value + '\'' +
                ", category='" + category + '\'' +
                ", openType='" + openType + '\'' +
                ", author='" + author + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", installStatus=" + installStatus +
                ", weight=" + weight +
                ", discussCount=" + discussCount +
                ", point=" + point +
                ", price=" + price +
                ", cutPics=" + cutPic +
                ", systemapp=" + systemapp +
                '}';
    }

}
