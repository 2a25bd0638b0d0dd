/*
 * A one-method interface, so a lambda or a method reference can implement it.
 */
package com.calbevik.common.myinterface;

/**
 * 阿里云设备风控 SDK 初始化结果
 */
public interface AliyunDeviceListener {
    void initDevice(int code);
}
