/*
 * Binds ResultBase's type argument to a list of ComicTypeData categories.
 */
package com.talrator.channel.model.comic;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class ComicTypeModel extends ResultBase<List<ComicTypeData>> {
}
