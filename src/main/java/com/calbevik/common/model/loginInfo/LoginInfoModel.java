/*
 * Declares a server result whose payload is a single LoginInfoData.
 */
package com.calbevik.common.model.loginInfo;

import com.calbevik.common.net.ResultBase;

public class LoginInfoModel extends ResultBase<LoginInfoData> {
}
