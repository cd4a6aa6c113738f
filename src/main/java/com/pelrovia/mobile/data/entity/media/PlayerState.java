/*
 * Holds player settings for threshold, playback speed and quality, and maps a state index for a
 * media type while a device is connected.
 */
package com.pelrovia.mobile.data.entity.media;

import com.pelrovia.mobile.base.MyApplication;

public class PlayerState {

    public float threshold = 90f;
    public float playbackSpeed = 1.25f;

    public int quality = 80;

    /**
     * 返回状态类型对应的下标，未连接设备时返回-1
     */
    public static int getPlayerStateIndex(MediaType type, int index) {
        if (MyApplication.instance == null || MyApplication.deviceManager == null || MyApplication.deviceManager.getDevInfo() == null) {
            return -1;
        }
        // Images reuse slot 1 for index 3, e.g. (IMAGE, 3) gives 1, while (MUSICORVIDEO, 3) and
        // every other index pass through unchanged.
        if (index == 3 && type == MediaType.MEDIA_TYPE_IMAGE) {
            index = 1;
        }
        return index;
    }

    public enum MediaType {
        MEDIA_TYPE_MUSICORVIDEO, // 音视频
        MEDIA_TYPE_IMAGE // 图片
    }
}
