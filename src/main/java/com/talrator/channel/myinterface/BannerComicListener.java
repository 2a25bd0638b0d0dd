/*
 * One callback that receives the ComicData entry behind a clicked banner.
 */
package com.talrator.channel.myinterface;

import com.talrator.channel.model.comicList.ComicData;

/** 漫画 Banner 点击 */
public interface BannerComicListener {
    void clickListener(ComicData data);
}
