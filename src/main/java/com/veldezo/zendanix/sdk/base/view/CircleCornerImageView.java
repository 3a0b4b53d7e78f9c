/*
 * Draws the image drawable clipped to a rounded rectangle whose four corners can differ. onDraw
 * converts the drawable to a bitmap, paints the corner path into an offscreen bitmap as a mask,
 * and draws the image over it with SRC_IN so that only pixels inside the path survive. The image
 * is scaled uniformly so its width matches the view. super.onDraw is never called, so the
 * ImageView scale type does not affect what is shown.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class CircleCornerImageView extends ImageView {
    private Bitmap mBitmap;
    private ColorFilter mColorFilter;
    private float leftTopRadius, rightTopRadius, rightBottomRadius,
            leftBottomRadius;

    private static final ImageView.ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int COLOR_DRAWABLE_DIMENSION = 2;

    public CircleCornerImageView(Context context, int radius) {
        this(context, radius, radius, radius, radius);
    }

    public CircleCornerImageView(Context context, int leftTopRadius,
                                 int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        super(context);
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
        // Forces software rendering for this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable componendDrawable = getDrawable();
        // Nothing is drawn when no drawable is set.
        if (null == componendDrawable) {
            return;
        }

        mBitmap = getBitmapFromDrawable(componendDrawable);

        Path path = initPath();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Offscreen ARGB bitmap of the view's current size, used as the mask target; it is
        // allocated again on every draw.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tempVas = new Canvas(b);

        tempVas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        tempVas.drawPath(path, paint);

        // With SRC_IN, the bitmap drawn next keeps only the pixels where the path was painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Matrix matrix = new Matrix();
        // Scale is taken from width alone and applied to both axes. For example, a 200 px view and
        // a 400 px image give 0.5; any part of the image that then falls below the view's height
        // is cut off.
        float mScale = 1f * getWidth() / mBitmap.getWidth();
        matrix.postScale(mScale, mScale);
        tempVas.drawBitmap(mBitmap, matrix, paint);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawBitmap(b, 0, 0, null);
    }

    /**
     * Traces the outline clockwise from the top-left. Straight edges stop short of each corner,
     * and arcTo joins each edge to a corner arc drawn inside a square whose side equals that
     * corner's value. A value of 0 leaves a sharp corner.
     */
    private Path initPath() {
        Path path = new Path();
        path.reset();
        path.lineTo(0, 0);
        path.moveTo(0 + leftTopRadius, 0);
        path.lineTo(getWidth() - rightTopRadius, 0);
        if (rightTopRadius > 0) {
            path.arcTo(new RectF(getWidth() - rightTopRadius, 0, getWidth(),
                    rightTopRadius), -90, 90);
        }
        path.lineTo(getWidth(), getHeight() - rightBottomRadius);
        if (rightBottomRadius > 0) {
            path.arcTo(
                    new RectF(getWidth() - rightBottomRadius, getHeight()
                            - rightBottomRadius, getWidth(), getHeight()), 0,
                    90);
        }
        path.lineTo(leftBottomRadius, getHeight());
        if (leftBottomRadius > 0) {
            path.arcTo(
                    new RectF(0, getHeight() - leftBottomRadius,
                            leftBottomRadius, getHeight()), 90, 90);
        }
        path.lineTo(0, leftTopRadius);
        if (leftTopRadius > 0) {
            path.arcTo(new RectF(0, 0, leftTopRadius, leftTopRadius), 180, 90);
        }
        path.close();

        return path;
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Bitmap drawables are used directly, without copying.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A color fills the whole view when scaled, so a 2 by 2 bitmap is enough to hold
                // it.
                bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_DIMENSION,
                        COLOR_DRAWABLE_DIMENSION, BITMAP_CONFIG);
            } else {
                // Falls back to the view's size when the drawable reports no intrinsic size.
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth(),
                        drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight(),
                        BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError outOfMemoryError) {
            return null;
        }
    }

}
