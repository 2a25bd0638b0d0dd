/*
 * Ad settings for one ad type: an eCPM value, a request count and a show-count range. The range is
 * kept as a single comma-separated string that callers must split themselves.
 */
package com.calbevik.common.model.lowincome;

public class LowIncomeData {
    //广告类型 3-激励视频
    private int type;
    private double ecpm;
    //展示次数区间 "a,b"
    private String showTimes;
    private int requestTimes;

    public int getType() {
        return type;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getShowTimes() {
        return showTimes;
    }

    public int getRequestTimes() {
        return requestTimes;
    }
}
