/*
 * Holds one int switch value, carried as the payload of ActiveReportModel.
 */
package com.calbevik.common.model.activeReportSwitch;

public class ActiveReportData {

    //0-关闭，1-开启
    private int activeSwitch;

    public int getActiveSwitch() {
        return activeSwitch;
    }

    public void setActiveSwitch(int activeSwitch) {
        this.activeSwitch = activeSwitch;
    }
}
