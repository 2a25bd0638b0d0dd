/*
 * Response wrapper whose ResultBase payload is a list of HotData entries.
 */
package com.belsaro.dinyan.model.hot;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class HotModel extends ResultBase<List<HotData>> {
}
