/*
 * Writes bitmaps or existing image files either to a given path or into the shared Pictures
 * collection. Gallery saves first ask insertImage for a MediaStore entry, which exists only on
 * Android 10 and later. When it returns null, they fall back to writing a file in the public
 * Pictures directory and asking the media scanner to index it. The encoding follows the name's
 * extension through formatOf. The listener variants report success together with the path or URI
 * that was written.
 */
package com.belsaro.dinyan.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片保存：保存到指定路径、保存到相册
 */
public class ImageSaveUtil {

    //保存 Bitmap 到文件（.png 存 PNG，其余存 JPEG），成功返回 true
    public static boolean saveBitmapToExternalStorage(Bitmap bitmap, String filePath) {
        // Parent directories are created so the stream can open. The mkdirs result is ignored; a
        // real failure shows up as an IOException and returns false.
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 applies to both formats, and PNG ignores it. compress's own false result
            // is passed straight through.
            return bitmap.compress(formatOf(filePath), 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveBitmapToExternalStorage(Bitmap bitmap, String filePath, SaveImageToSdcardListener listener) {
        // Runs on the caller's thread and invokes the listener synchronously before returning.
        // listener must not be null.
        boolean success = saveBitmapToExternalStorage(bitmap, filePath);
        listener.saveListener(success, filePath);
    }

    //保存 Bitmap 到相册，name 为文件名
    public static boolean saveToGallery(Context context, Bitmap bitmap, String name) {
        // Only the last path segment of name is kept, so "a/b/photo.png" is stored as "photo.png"
        // and encoded as PNG.
        String displayName = new File(name).getName();
        Uri uri = insertImage(context, displayName);
        if (uri != null) {
            // On this path the encoded bytes go through the content resolver to the new MediaStore
            // row rather than to a file path.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return bitmap.compress(formatOf(displayName), 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Fallback for pre-Android 10 or a failed insert: the file is written directly in the
        // public Pictures directory, which saveBitmapToExternalStorage creates if missing.
        File file = new File(picturesDir(), displayName);
        boolean success = saveBitmapToExternalStorage(bitmap, file.getPath());
        if (success) {
            // The scan makes the file visible to gallery apps. It runs asynchronously and its
            // completion is not awaited.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        }
        return success;
    }

    //把已有的图片文件存入相册，displayName 为相册中的文件名
    public static void removeToGallery(Context context, String srcPath, String displayName, SaveImageToSdcardListener listener) {
        // Unlike saveToGallery, displayName is used as given. The MIME type and format follow its
        // extension, not the source file's content.
        Uri uri = insertImage(context, displayName);
        if (uri != null) {
            try (InputStream in = new FileInputStream(srcPath);
                 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                copy(in, out);
                // On success the listener receives the content URI string, and on failure the
                // source path. The second argument is therefore not always the same kind of value.
                listener.saveListener(true, uri.toString());
            } catch (IOException e) {
                e.printStackTrace();
                listener.saveListener(false, srcPath);
            }
            return;
        }
        File file = new File(picturesDir(), displayName);
        // The directory is created explicitly because copyFile does not create parents. The &&
        // skips the copy if that step fails.
        boolean success = FileUtil.createDirectory(picturesDir().getPath()) && FileUtil.copyFile(srcPath, file.getPath());
        if (success) {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        }
        // Here the reported string is always the target file path, whether or not the copy
        // succeeded.
        listener.saveListener(success, file.getPath());
    }

    //Android 10 及以上通过 MediaStore 写入 Pictures，失败返回 null（改为直接写文件）
    private static Uri insertImage(Context context, String displayName) {
        // RELATIVE_PATH needs API 29 (Q), so below that null tells callers to take the file
        // fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        // The PNG check ignores case, and every other extension is labelled JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, displayName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // insert can return null, which also sends callers to the file fallback.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static File picturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static Bitmap.CompressFormat formatOf(String path) {
        // ".PNG" and ".png" both give PNG, while ".webp" or a name without an extension gives
        // JPEG.
        return path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Same 8 KB loop as FileUtil.copyFile. The caller's try-with-resources closes both
        // streams.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
