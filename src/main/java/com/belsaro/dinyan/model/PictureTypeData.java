/*
 * Holds one picture address for reading; this class never assigns it.
 */
package com.belsaro.dinyan.model;

/**
 * 推荐壁纸（接口返回）
 */
public class PictureTypeData {
    private String pictureAddr;

    public String getPictureAddr() {
        return pictureAddr;
    }
}
