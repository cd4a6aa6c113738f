/*
 * Holds the details of one app update (product, version, download location, file metadata and a
 * success flag) as plain string fields with getters and setters, and implements Serializable so a
 * whole instance can be passed through Java serialization.
 */
package com.pelrovia.mobile.common.update;

import java.io.Serializable;

/**
 * app升级信息
 */
public class UpdateAppInfo implements Serializable {

    /**
     * A fixed serialVersionUID means serialized instances are matched by this value rather than by
     * one computed from the class, so field changes must stay compatible with data that has
     * already been serialized.
     */
    private static final long serialVersionUID = 7898347981698390222L;
    private String productname;
    private String productid;
    private String versionName;  //版本名称
    /**
     * Kept as a String, so any numeric comparison with an installed version code must parse it
     * first; nothing here checks for null or non-numeric text.
     */
    private String versionCode;  //版本号
    private String downloadurl;  //文件下载地址
    /**
     * Stored as text exactly as given, with no unit attached and no numeric check.
     */
    private String filesize;  //文件大小
    private String filedate;  //文件发布日期
    private String filecontent; // 更新版本说明
    private String apkname;  //文件名
    private String serveraddr;
    /**
     * Defaults to false until setSucceed is called; its getter is named getSucceed rather than
     * isSucceed.
     */
    private boolean succeed;

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public boolean getSucceed() {
        return succeed;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductname() {
        return productname;
    }

    public void setApkname(String apkname) {
        this.apkname = apkname;
    }

    public String getApkname() {
        return apkname;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilecontent(String filecontent) {
        this.filecontent = filecontent;
    }

    public String getFilecontent() {
        return filecontent;
    }

    public void setFiledate(String filedate) {
        this.filedate = filedate;
    }

    public String getFiledate() {
        return filedate;
    }

    public void setServeraddr(String serveraddr) {
        this.serveraddr = serveraddr;
    }

    public String getServeraddr() {
        return serveraddr;
    }

}
