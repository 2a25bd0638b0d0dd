/*
 * One entry of a function list that LitePal can keep in a local database, because the class
 * extends LitePalSupport and so maps its fields to table columns. Only the name, defaultSwitch and
 * showDelete have setters, so those are the values local code can change; every other field stays
 * as it was loaded.
 */
package com.calbevik.common.model.function;

import org.litepal.crud.LitePalSupport;

public class FunctionData extends LitePalSupport {
    //1-网页链接
    private int type;
    private String functionName;
    private String sourceUrl;
    private String icon;
    private int openSwitch;
    /**
     * The only switch with a setter; openSwitch keeps the value it was loaded with.
     */
    private int defaultSwitch;
    //是否显示删除按钮
    private boolean showDelete;

    public int getType() {
        return type;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getIcon() {
        return icon;
    }

    public int getOpenSwitch() {
        return openSwitch;
    }

    public int getDefaultSwitch() {
        return defaultSwitch;
    }

    public void setDefaultSwitch(int defaultSwitch) {
        this.defaultSwitch = defaultSwitch;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
