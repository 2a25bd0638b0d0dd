/*
 * Holds one wallpaper picture url; nothing in this class assigns it.
 */
package com.belsaro.dinyan.model;

/**
 * 我的壁纸（接口返回）
 */
public class MyWallpaperData {
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }
}
