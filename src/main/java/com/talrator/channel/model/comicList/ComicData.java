/*
 * Holds one comic entry: name, cover address, plate type and link, pass code and required ad
 * count. All are kept as strings and read through getters only.
 */
package com.talrator.channel.model.comicList;

/**
 * 漫画条目
 */
public class ComicData {
    private String name;
    private String imgUrl;
    //板块类型："0" 弹窗展示口令，其它直接打开链接
    private String plateType;
    private String plateLink;
    //口令/提取码
    private String extract;
    //解锁需要观看的激励视频次数
    private String adverCount;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPlateType() {
        return plateType;
    }

    public String getPlateLink() {
        return plateLink;
    }

    public String getExtract() {
        return extract;
    }

    /**
     * Returned as a string, so callers must parse it before using it as a count.
     */
    public String getAdverCount() {
        return adverCount;
    }
}
