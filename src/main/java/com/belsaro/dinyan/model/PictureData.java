/*
 * A wallpaper path with a selection flag; both start unset, with path null and check false.
 */
package com.belsaro.dinyan.model;

/**
 * 壁纸：图片地址、是否选中
 */
public class PictureData {
    private String path;
    private boolean check;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
