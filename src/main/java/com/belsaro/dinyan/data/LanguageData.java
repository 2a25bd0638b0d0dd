/*
 * Describes one pickable translation language. Only the selection flag show can change, so a label
 * and its code in type stay paired for the object's whole life.
 */
package com.belsaro.dinyan.data;

/**
 * 翻译语言：名称、语言代码、是否选中
 */
public class LanguageData {
    private String name;
    private String type;
    private boolean show;

    public LanguageData(String name, String type, boolean show) {
        this.name = name;
        this.type = type;
        this.show = show;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
