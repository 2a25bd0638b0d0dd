/*
 * Binds ResultBase's type parameter to LoginWXData, so the JSON data field parses into it.
 */
package com.calbevik.common.model.loginwx;

import com.calbevik.common.net.ResultBase;

public class LoginWXModel extends ResultBase<LoginWXData> {
}
