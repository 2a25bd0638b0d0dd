/*
 * Declares a server result whose payload is a single UploadData object.
 */
package com.calbevik.common.model.upload;

import com.calbevik.common.net.ResultBase;

public class UploadModel extends ResultBase<UploadData> {
}
