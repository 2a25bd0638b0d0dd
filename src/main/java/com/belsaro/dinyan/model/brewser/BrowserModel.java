/*
 * Response wrapper whose ResultBase payload is a single BrowserData object.
 */
package com.belsaro.dinyan.model.brewser;

import com.calbevik.common.net.ResultBase;

public class BrowserModel extends ResultBase<BrowserData> {
}
