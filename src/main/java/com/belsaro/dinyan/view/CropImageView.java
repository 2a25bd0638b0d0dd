/*
 * Shows a bitmap scaled with FIT_CENTER and draws a draggable four-corner outline over it. Corners
 * are stored in bitmap pixels and mapped to view coordinates by imageToView for drawing and hit
 * testing. Touches are mapped back through the inverse matrix. Nothing is drawn or handled until
 * setImageToCrop is called, and getCropPoints returns the live array, so callers see later drags.
 */
package com.belsaro.dinyan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 四边形裁剪框：显示图片，四个角点可拖动；角点用图片像素坐标保存，顺序为 左上、右上、右下、左下
 */
public class CropImageView extends AppCompatImageView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels, 10 dp. The touch range for grabbing a corner is three times this value.
     */
    private final float pointRadius;
    private Bitmap bitmap;
    private Point[] cropPoints;
    /**
     * -1 means no corner is being dragged. It is set on ACTION_DOWN and cleared on UP or CANCEL.
     */
    private int dragIndex = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pointRadius = 10 * density;
        linePaint.setColor(Color.parseColor("#1E90FF"));
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.WHITE);
        setScaleType(ScaleType.FIT_CENTER);
    }

    //设置要裁剪的图片，裁剪框默认为整张图片
    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Corners start at the bitmap edges, so an untouched crop covers the whole image. For
        // example, a 400x300 bitmap gives (0,0), (400,0), (400,300), (0,300).
        cropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        setImageBitmap(bitmap);
    }

    //四个角点（图片像素坐标）
    public Point[] getCropPoints() {
        // The array itself is returned, so a caller's changes alter what is drawn on the next
        // invalidate.
        return cropPoints;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the bitmap first so the outline is painted on top of it.
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        float[] pts = toView();
        for (int i = 0; i < 4; i++) {
            // next wraps 3 back to 0, which closes the outline from bottom-left to top-left.
            int next = (i + 1) % 4;
            canvas.drawLine(pts[i * 2], pts[i * 2 + 1], pts[next * 2], pts[next * 2 + 1], linePaint);
        }
        for (int i = 0; i < 4; i++) {
            // Each corner is drawn as a filled white disc with a ring in the line paint over it.
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], pointRadius, pointPaint);
            canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], pointRadius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragIndex = nearestPoint(event.getX(), event.getY());
                // Returning false when no corner is hit declines the gesture, so only a grabbed
                // corner receives the following moves.
                return dragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    float[] p = {event.getX(), event.getY()};
                    Matrix inverse = new Matrix();
                    // The touch is in view coordinates, and the inverse of imageToView maps it
                    // back to bitmap pixels.
                    imageToView().invert(inverse);
                    inverse.mapPoints(p);
                    // Clamping keeps corners within 0..width and 0..height. For example, dragging
                    // past the right edge of a 400-wide bitmap pins x at 400. The int cast
                    // truncates toward zero.
                    int x = (int) Math.max(0, Math.min(bitmap.getWidth(), p[0]));
                    int y = (int) Math.max(0, Math.min(bitmap.getHeight(), p[1]));
                    cropPoints[dragIndex].set(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragIndex = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    //离触摸点最近且在触摸范围内的角点，没有返回 -1
    private int nearestPoint(float x, float y) {
        float[] pts = toView();
        // At density 2 the radius is 20 px, so a corner is grabbed within 60 px. When several
        // corners are in range, the closest wins.
        float touchRange = pointRadius * 3;
        int index = -1;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            double d = Math.hypot(pts[i * 2] - x, pts[i * 2 + 1] - y);
            if (d < touchRange && d < min) {
                min = d;
                index = i;
            }
        }
        return index;
    }

    private float[] toView() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[i * 2] = cropPoints[i].x;
            pts[i * 2 + 1] = cropPoints[i].y;
        }
        // Maps all four corners in one call. The array is laid out x0, y0, x1, y1 and so on, in
        // corner order.
        imageToView().mapPoints(pts);
        return pts;
    }

    //图片坐标到 View 坐标的变换
    private Matrix imageToView() {
        // getImageMatrix excludes padding, so the padding offset is added after scaling to match
        // where the bitmap is drawn. The copy leaves the view's own matrix unchanged.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }
}
