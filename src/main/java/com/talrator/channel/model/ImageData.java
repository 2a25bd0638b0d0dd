package com.talrator.channel.model;

/**
 * 封面图（韩漫列表）：名称、封面地址、H5 地址
 */
public class ImageData {
    private String name;
    private String pictureUrl;
    private String h5Url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
