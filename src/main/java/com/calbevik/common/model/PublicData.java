package com.calbevik.common.model;

import com.calbevik.common.net.ResultBase;

/**
 * 通用返回：data 按接口不同可能是列表，上传/转换接口的结果地址放在 message 里
 */
public class PublicData extends ResultBase<Object> {
}
