/*
 * One callback that receives the model.ImageData behind a clicked banner.
 */
package com.talrator.channel.myinterface;

import com.talrator.channel.model.ImageData;

/** 韩漫 Banner 点击 */
public interface BannerClickListener {
    void clickListener(ImageData data);
}
