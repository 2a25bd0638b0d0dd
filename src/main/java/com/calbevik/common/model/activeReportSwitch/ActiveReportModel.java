/*
 * Gives the generic ResultBase wrapper a concrete ActiveReportData payload.
 */
package com.calbevik.common.model.activeReportSwitch;

import com.calbevik.common.net.ResultBase;

public class ActiveReportModel extends ResultBase<ActiveReportData> {
}
