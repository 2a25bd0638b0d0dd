/*
 * Carries promotion settings as plain fields with getters and setters and no validation, so every
 * timing value reaches callers in its raw form. The int switches and circleMax default to 0 when
 * never set. The string timings (timeInterval, intervalNum, replaceLinkTime, randomTime) have to
 * be parsed by the caller before use. promoteActionList stays null until setPromoteActionList is
 * called.
 */
package com.calbevik.common.model.promote;

import java.util.List;

public class PromoteWebData {

    //0-左侧直链接，1-右侧直链接
    private int entranceSwitch;

    //是否开启素材中心：0-否 1-开启
    private int mediaSwitch;

    //单链配置拼接图片
    private String photo;

    //跳转的地址
    private String newsAddress;

    //是否开启模拟数据 0-关闭 1-开启
    private int simulation;

    //点击间隔时间
    private String timeInterval;

    //总轮循环次数
    private int circleMax;

    public int getSimulation() {
        return simulation;
    }

    public void setSimulation(int simulation) {
        this.simulation = simulation;
    }

    /**
     * Returns 0 when never set, so a caller looping up to this count runs no rounds by default.
     */
    public int getCircleMax() {
        return circleMax;
    }

    public void setCircleMax(int circleMax) {
        this.circleMax = circleMax;
    }

    //每轮间隔时间
    private String intervalNum;

    //接口地址
    private String putLink;

    /**
     * Null until set; callers need a null check before iterating.
     */
    private List<PromoteActionList> promoteActionList;

    /**
     * The only timing value stored as a long, so it can be compared or added directly, unlike the
     * string timings.
     */
    private long clickTime;

    private String replaceLinkTime;

    private String randomTime;

    public String getReplaceLinkTime() {
        return replaceLinkTime;
    }

    public void setReplaceLinkTime(String replaceLinkTime) {
        this.replaceLinkTime = replaceLinkTime;
    }

    public String getRandomTime() {
        return randomTime;
    }

    public void setRandomTime(String randomTime) {
        this.randomTime = randomTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public int getEntranceSwitch() {
        return entranceSwitch;
    }

    public void setEntranceSwitch(int entranceSwitch) {
        this.entranceSwitch = entranceSwitch;
    }

    public int getMediaSwitch() {
        return mediaSwitch;
    }

    public void setMediaSwitch(int mediaSwitch) {
        this.mediaSwitch = mediaSwitch;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNewsAddress() {
        return newsAddress;
    }

    public void setNewsAddress(String newsAddress) {
        this.newsAddress = newsAddress;
    }

    public List<PromoteActionList> getPromoteActionList() {
        return promoteActionList;
    }

    public void setPromoteActionList(List<PromoteActionList> promoteActionList) {
        this.promoteActionList = promoteActionList;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getIntervalNum() {
        return intervalNum;
    }

    public void setIntervalNum(String intervalNum) {
        this.intervalNum = intervalNum;
    }

    public String getPutLink() {
        return putLink;
    }

    public void setPutLink(String putLink) {
        this.putLink = putLink;
    }
}
