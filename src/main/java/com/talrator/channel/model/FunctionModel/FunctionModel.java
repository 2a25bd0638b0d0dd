/*
 * Binds ResultBase's type argument to a list of FunctionData as a named, non-generic class.
 */
package com.talrator.channel.model.FunctionModel;

import com.calbevik.common.model.function.FunctionData;
import com.calbevik.common.net.ResultBase;

import java.util.List;

public class FunctionModel extends ResultBase<List<FunctionData>> {
}
