/*
 * Binds ResultBase's type parameter to UserVipData, so the JSON data field parses into it.
 */
package com.calbevik.common.model.vip;

import com.calbevik.common.net.ResultBase;

public class UserVipModel extends ResultBase<UserVipData> {
}
