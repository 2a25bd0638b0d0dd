/*
 * One promote entry: its number and an int status saying whether it is on.
 */
package com.calbevik.common.model.promote;

public class PromoteActionList {
    private String promoteNo;
    //0-关闭 1-开启
    private int status;

    public String getPromoteNo() {
        return promoteNo;
    }

    public int getStatus() {
        return status;
    }
}
