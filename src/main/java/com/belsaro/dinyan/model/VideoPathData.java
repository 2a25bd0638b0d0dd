/*
 * Pairs a video URL with a play flag. Both are mutable through setters and hold null and false
 * until set.
 */
package com.belsaro.dinyan.model;

/**
 * 视频地址、是否正在播放
 */
public class VideoPathData {
    private String url;
    private boolean play;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
