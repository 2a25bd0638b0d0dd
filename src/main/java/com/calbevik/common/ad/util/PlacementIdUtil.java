/*
 * getLevels returns null for every placement name, so callers must treat null as having no eCPM
 * levels.
 */
package com.calbevik.common.ad.util;

/**
 * 广告位 eCPM 分档
 */
public class PlacementIdUtil {

    /**
     * 返回广告位的 eCPM 分档阈值(整数字符串，从低到高)，没有配置分档时返回 null。
     * 后台下发的广告配置(NewAdData)里没有分档数据，所以目前所有广告位都不分档。
     */
    public static String[] getLevels(String placementName) {
        return null;
    }
}
