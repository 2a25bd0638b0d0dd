/*
 * Response wrapper whose ResultBase payload is a list of TranslateData entries.
 */
package com.belsaro.dinyan.model;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class TranslateModel extends ResultBase<List<TranslateData>> {
}
