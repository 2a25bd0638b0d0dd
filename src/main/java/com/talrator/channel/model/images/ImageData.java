/*
 * Holds one wallpaper entry: a picture address and the link it opens, read through getters only.
 */
package com.talrator.channel.model.images;

/**
 * 写真壁纸：图片地址（不带协议头，以 // 开头）和跳转链接
 */
public class ImageData {
    private String pictureUrl;
    private String linkUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
