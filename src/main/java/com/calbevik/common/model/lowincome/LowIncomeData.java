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

    public void setType(int type) {
        this.type = type;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(String showTimes) {
        this.showTimes = showTimes;
    }

    public int getRequestTimes() {
        return requestTimes;
    }

    public void setRequestTimes(int requestTimes) {
        this.requestTimes = requestTimes;
    }
}
