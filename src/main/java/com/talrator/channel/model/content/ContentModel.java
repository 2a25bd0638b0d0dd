/*
 * Binds ResultBase's type argument to a list of ContentData items.
 */
package com.talrator.channel.model.content;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class ContentModel extends ResultBase<List<ContentData>> {
}
