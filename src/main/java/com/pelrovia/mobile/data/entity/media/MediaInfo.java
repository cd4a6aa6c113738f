/*
 * Serializable value object for one local media file: its folder, file name, album, artist,
 * thumbnail and playback attributes. The full path is the folder in path joined with the file
 * name. That full path decides equality and hashing. It also forms the HTTP share URL, which puts
 * a caller-supplied IP and port in front of it so another device can fetch the file from this
 * phone.
 */
package com.pelrovia.mobile.data.entity.media;

import com.pelrovia.mobile.base.MyApplication;

import java.io.File;
import java.io.Serializable;

public class MediaInfo implements Serializable {
    /**
     * The serial version is fixed, so stored or sent instances can still be read while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 3373431944458266799L;

    private String id;
    private String name;
    private String path;
    private String albumId; // 专辑ID
    private String thumbPath;
    private String artist;
    private String thumbMagic;
    private int orientation;
    private int duration;
    private int length;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 没有文件名的全路径
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumbMagic() {
        return thumbMagic;
    }

    public void setThumbMagic(String thumbMagic) {
        this.thumbMagic = thumbMagic;
    }


    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * 获取文件路径和文件名，用于生成本地播放URL
     */
    public String getAbsolutePath() {
        // Joins folder and name with the platform separator, e.g. path "/sdcard/Music" and name
        // "a.mp3" give "/sdcard/Music/a.mp3"; equals, hashCode and getShareUrl all depend on this
        // string.
        return path + File.separator + name;
    }

    public String getThumbAbsolutePath() {
        // The thumbnail location is the app's picture temp cache folder plus the media name, not
        // the thumbPath field, and it needs MyApplication.instance to be set.
        return MyApplication.instance.getPicsTempCacheDir() + File.separator + name;
    }

    public String getThumbShareUrl(String localIp, String localPort) {
        return "http://" + localIp + ":" + localPort + getThumbAbsolutePath();
    }

    public String getDecodedThumbShareUrl(String localIp, String localPort) {
        return "";
    }


    public String getShareUrl(String localIp, String localPort) {
        return "http://" + localIp + ":" + localPort + getAbsolutePath();
    }

    public String getDecodedShareUrl(String localIp, String localPort) {
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaInfo) {
            MediaInfo i = (MediaInfo) o;
            // Two items are equal when their joined folder and name match, whatever their id, type
            // or other fields; hashCode uses the same string, so the two stay consistent in hash
            // collections.
            return getAbsolutePath().equals(i.getAbsolutePath());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getAbsolutePath().hashCode();
    }
}
