/*
 * One callback that receives the DJXDrama object behind a clicked banner.
 */
package com.talrator.channel.myinterface;

import com.bytedance.sdk.djx.model.DJXDrama;

/** 短剧 Banner 点击 */
public interface BannerClickListener2 {
    void clickListener(DJXDrama data);
}
