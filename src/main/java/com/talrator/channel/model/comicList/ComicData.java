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

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public String getPlateLink() {
        return plateLink;
    }

    public void setPlateLink(String plateLink) {
        this.plateLink = plateLink;
    }

    public String getExtract() {
        return extract;
    }

    public void setExtract(String extract) {
        this.extract = extract;
    }

    public String getAdverCount() {
        return adverCount;
    }

    public void setAdverCount(String adverCount) {
        this.adverCount = adverCount;
    }
}
