/*
 * Binds ResultBase's type parameter to AliData, so the JSON data field parses into it.
 */
package com.calbevik.common.model.alipay;

import com.calbevik.common.net.ResultBase;

public class AliModel extends ResultBase<AliData> {
}
