/*
 * Serializable carrier for the video urls found on one page; because it is a Set, it keeps each
 * url once however often it was found.
 */
package com.belsaro.dinyan.data;

import java.io.Serializable;
import java.util.Set;

/**
 * 网页中找到的视频地址（m3u8），通过 Bundle "data" 传给 VideoActivity
 */
public class VideoData implements Serializable {
    private Set<String> videoUrls;

    public Set<String> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(Set<String> videoUrls) {
        this.videoUrls = videoUrls;
    }
}
