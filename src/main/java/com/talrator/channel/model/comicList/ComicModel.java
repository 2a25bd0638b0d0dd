/*
 * Binds ResultBase's type argument to a list of ComicData entries.
 */
package com.talrator.channel.model.comicList;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class ComicModel extends ResultBase<List<ComicData>> {
}
