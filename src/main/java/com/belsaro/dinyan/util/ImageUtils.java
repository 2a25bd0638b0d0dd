/*
 * Turns a JPEG frame captured by CameraX into a Bitmap by copying the first plane's bytes and
 * decoding them.
 */
package com.belsaro.dinyan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public class ImageUtils {

    //ImageCapture 拍得的 JPEG 转 Bitmap
    public static Bitmap imageProxyToBitmap(ImageProxy image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        // rewind makes the copy start at byte 0 even if the buffer was read before.
        buffer.rewind();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
