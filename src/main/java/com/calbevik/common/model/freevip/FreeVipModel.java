/*
 * Declares a server result whose payload is a list of FreeVipData.
 */
package com.calbevik.common.model.freevip;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class FreeVipModel extends ResultBase<List<FreeVipData>> {

}
