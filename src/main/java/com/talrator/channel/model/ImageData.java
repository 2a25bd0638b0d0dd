/*
 * Holds one cover entry in getter-only fields: a name, a picture address and an H5 page address.
 */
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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getH5Url() {
        return h5Url;
    }
}
