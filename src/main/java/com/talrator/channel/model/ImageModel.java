/*
 * Binds ResultBase's type argument to a list of model.ImageData covers.
 */
package com.talrator.channel.model;

import com.calbevik.common.net.ResultBase;

import java.util.List;

public class ImageModel extends ResultBase<List<ImageData>> {
}
