/*
 * One selectable document type with a label and an icon resource id. Only the check flag can
 * change, so a list can move the selection while labels and icons stay fixed.
 */
package com.belsaro.dinyan.model;

/**
 * 证件类型：名称、图标、是否选中
 */
public class DocumentScanningData {
    private String name;
    private int imageId;
    private boolean check;

    public DocumentScanningData(String name, int imageId, boolean check) {
        this.name = name;
        this.imageId = imageId;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
