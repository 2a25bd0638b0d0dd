/*
 * A list row for feature or settings screens that pairs an int image id with a display name. Only
 * the image id can be changed after construction.
 */
package com.belsaro.dinyan.model;

/**
 * 功能/设置列表项：图标 + 名称
 */
public class SetData {
    private int imageId;
    private String name;

    public SetData(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }
}
