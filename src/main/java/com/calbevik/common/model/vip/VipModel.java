/*
 * Envelope whose data is a list of VipData; Gson resolves the element type from this subclass's
 * generic superclass.
 */
package com.calbevik.common.model.vip;

import com.calbevik.common.net.ResultBase;
import java.util.List;

public class VipModel extends ResultBase<List<VipData>> {
}
