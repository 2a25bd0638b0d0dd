/*
 * Holds the WEIXIN_APP_ID and APP_SECRET string constants for other code to read.
 */
package com.calbevik.common.util;

/**
 * 微信开放平台参数（占位值：真实的 AppID/AppSecret 不在源码中）
 */
public class WxData {
    public static final String WEIXIN_APP_ID = "wx0000000000000000";
    public static final String APP_SECRET = "00000000000000000000000000000000";
}
