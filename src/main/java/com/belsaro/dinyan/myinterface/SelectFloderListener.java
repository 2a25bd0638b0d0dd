/*
 * Callback delivering a chosen folder's DirData; SaveActivity reads its path and name.
 */
package com.belsaro.dinyan.myinterface;

import com.belsaro.dinyan.model.DirData;

public interface SelectFloderListener {
    void sclectDir(DirData data);
}
