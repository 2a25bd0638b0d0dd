/*
 * Serializable holder for image paths; the setter and getter pass the same list object, with no
 * copy.
 */
package com.belsaro.dinyan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拍照/裁剪得到的图片路径，通过 Bundle "data" 在页面间传递
 */
public class ImageData implements Serializable {
    private List<String> pathList;

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }
}
