/*
 * Response wrapper whose ResultBase payload is a single HandselData object.
 */
package com.belsaro.dinyan.model;

import com.calbevik.common.net.ResultBase;

public class HandselModel extends ResultBase<HandselData> {
}
