/*
 * Gives ResultBase a payload that is a list of AppData entries.
 */
package com.calbevik.common.model.appData;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class AppModel extends ResultBase<List<AppData>> {
}
