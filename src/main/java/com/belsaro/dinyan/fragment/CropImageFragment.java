/*
 * Shows an image from an http address or a local file in a CropImageView, and on request writes
 * the area framed by the view's four crop points to a PNG file. The path travels through the
 * fragment arguments so initData can read it after the fragment is recreated. initView must find
 * the view before initData hands it the bitmap. saveImage paints the area of a copy around the
 * crop quadrilateral white, cuts the points' bounding box from that copy, and passes it to
 * ImageSaveUtil together with the caller's listener.
 */
package com.belsaro.dinyan.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.calbevik.common.base.BaseFragment;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;
import com.belsaro.dinyan.util.ImageSaveUtil;
import com.belsaro.dinyan.view.CropImageView;

public class CropImageFragment extends BaseFragment {
    private CropImageView cimgPhoto;

    private String path;
    /**
     * The source image, set in initData: inside Glide's callback for http paths and directly for
     * other paths. saveImage reads both its size and its pixels.
     */
    public Bitmap bitmap;

    /** For framework recreation: the path comes back from the arguments. */
    public CropImageFragment() {
    }

    /**
     * Stores the path in the field and in the arguments bundle, but initData reads only the
     * bundle.
     */
    public CropImageFragment(String path) {
        this.path = path;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        setArguments(bundle);
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_crop_image;
    }

    @Override
    protected void initView() {
        cimgPhoto = fvbi(R.id.cimg_photo);

    }

    @Override
    protected void initData() {
        path = requireArguments().getString("path");
        // Any path starting with "http" is fetched by Glide as a bitmap, and anything else is
        // decoded as a file path.
        if (path.startsWith("http")) {
            Glide.with(this).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    bitmap = resource;
                    cimgPhoto.setImageToCrop(bitmap);
                }
            });
        } else {
            bitmap = BitmapFactory.decodeFile(path);
            cimgPhoto.setImageToCrop(bitmap);
        }


    }

    @Override
    protected void initClick() {

    }

    public void saveImage(SaveImageToSdcardListener saveImageToSdcardListener) {
        // The crop points are used directly as pixel coordinates in the bitmap.
        Point[] points = cimgPhoto.getCropPoints();

        // path1 runs from the top-left corner along the top edge to points 1, 0 and 3, then to the
        // bottom-left corner. path2 runs from the top-right corner through points 1, 2 and 3 to
        // the bottom-left and bottom-right corners. With the points ordered around the
        // quadrilateral, filling both paths white blanks everything outside it.
        Path path1 = new Path();
        path1.moveTo(0, 0);
        path1.lineTo(bitmap.getWidth(), 0);
        path1.lineTo(points[1].x, points[1].y);
        path1.lineTo(points[0].x, points[0].y);
        path1.lineTo(points[3].x, points[3].y);
        path1.lineTo(0, bitmap.getHeight());
        path1.close();

        Path path2 = new Path();
        path2.moveTo(bitmap.getWidth(), 0);
        path2.lineTo(points[1].x, points[1].y);
        path2.lineTo(points[2].x, points[2].y);
        path2.lineTo(points[3].x, points[3].y);
        path2.lineTo(0, bitmap.getHeight());
        path2.lineTo(bitmap.getWidth(), bitmap.getHeight());
        path2.close();


        //创建一个与原图像大小相同的bitmap图像，作为结果图像
        Bitmap bi = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        //创建相关容器，准备作画
        Canvas canvas = new Canvas(bi);
        //创建画笔
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        //先把原图画出来
        canvas.drawBitmap(bitmap, 0, 0, null);

        // save and restore undo path1's clip, so path2 clips against the full canvas rather than
        // against the overlap of the two paths.
        canvas.save();

        canvas.clipPath(path1);
        canvas.drawColor(Color.WHITE);
        canvas.restore();


        // This clip is left in place because bi is only read from afterwards.
        canvas.clipPath(path2);
        canvas.drawColor(Color.WHITE);
        // Bounding box of the four points: (10,20), (90,15), (95,80) and (5,85) give minX 5, minY
        // 15, maxX 95 and maxY 85.
        int minX = points[0].x;
        int minY = points[1].y;
        int maxX = 0;
        int maxY = 0;
        for (Point point : points) {
            if (minX > point.x) {
                minX = point.x;
            }
            if (minY > point.y) {
                minY = point.y;
            }

            if (maxX < point.x) {
                maxX = point.x;
            }
            if (maxY < point.y) {
                maxY = point.y;
            }
        }

        Log.e("points", "minx:" + minX);
        Log.e("points", "minY:" + minY);
        Log.e("points", "maxX:" + maxX);
        Log.e("points", "maxY:" + maxY);
        Log.e("points", "points:" + new Gson().toJson(points));
        // Cuts that box out of the whitened copy, in the example 90 by 70 pixels starting at
        // (5,15).
        Bitmap bitmapCrop = Bitmap.createBitmap(bi, minX, minY, maxX - minX, maxY - minY);

        // The file goes under "photo" in the app's external Downloads directory, named by the
        // current time in milliseconds, and the outcome reaches the caller through the listener.
        ImageSaveUtil.saveBitmapToExternalStorage(bitmapCrop, getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/photo/" + System.currentTimeMillis() + ".png", saveImageToSdcardListener);

    }

}
