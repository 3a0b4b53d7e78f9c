/*
 * Builds UI graphics for the SDK. It converts between dp, sp and pixels using the screen's display
 * metrics, and creates GradientDrawable rectangles whose corner radii, strokes and sizes are given
 * in dp. It can stack two such rectangles into a bordered LayerDrawable and scale bitmaps. It
 * loads images either from the app's assets or from classpath resources under one fixed prefix.
 * Every loader catches exceptions and OutOfMemoryError and returns null instead of throwing, so
 * callers must handle a null result.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

import mobi.zendanix.sdk.resource.NinePatchTool;

public class DrawableUtils {

    /**
     * Rounds to nearest: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px, while getDip below
     * truncates and would give 27.
     */
    public static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dip * scale) + 0.5f);
    }

    /**
     * Scales each axis on its own, so the aspect ratio changes when the targets differ in
     * proportion; for example, 200x100 to 100x100 gives factors 0.5 and 1.0. Filtering is on for
     * smoother results.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = newWidth * 1.0f / width;
        float scaleHeight = newHeight * 1.0f / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * Radii and stroke width are in dp, converted by getDip with truncation.
     */
    public static GradientDrawable createStrokedRoundRect(Context context, int fillColor,
                                                          int leftTopRadius, int rightTopRadius,
                                                          int leftBottomRadius, int rightBottomRadius,
                                                          int strokeColor, float strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. That is why right-bottom comes before left-bottom here, although the
        // parameters list them the other way.
        float[] radiis = new float[]{
                getDip(context,leftTopRadius), getDip(context,leftTopRadius),
                getDip(context,rightTopRadius), getDip(context,rightTopRadius),
                getDip(context,rightBottomRadius), getDip(context,rightBottomRadius),
                getDip(context,leftBottomRadius), getDip(context,leftBottomRadius)};
        shape.setCornerRadii(radiis);
        shape.setStroke(getDip(context,strokeWidth), strokeColor);
        return shape;
    }

    /**
     * 图层叠加,实现带外边框的图形
     * 底层为边框色,上层为填充色,按left/top/right/bottom像素内缩
     *
     * @param context
     * @param color       填充颜色
     * @param r_more      圆角半径
     * @param borderColor 外边框颜色
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    public static LayerDrawable createLayerDrawable(Context context, int color, int r_more, int borderColor, int left, int top, int right, int bottom) {
        // Layer 0 carries the border colour and layer 1 the fill; both share the same radius in
        // dp.
        GradientDrawable no = draw(context, borderColor, r_more);
        GradientDrawable re = draw(context, color, r_more);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{no, re});
        // Insets apply to the fill layer only and are raw pixels, not dp. An inset of 2 leaves a 2
        // px border strip on that side, and 0 shows no border there.
        layerDrawable.setLayerInset(1, left, top, right, bottom);
        return layerDrawable;
    }

    /**
     * Plain filled rectangle with one corner radius in dp and no stroke.
     */
    public static GradientDrawable draw(Context context, int color, int r_more) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(getDip(context, r_more));
        return shape;
    }

    public static GradientDrawable draw(Context context, int color, int radius, int strokeColor, float strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(getDip(context, radius));
        shape.setStroke(getDip(context, strokeWidth), strokeColor);
        return shape;
    }

    /**
     * Same per-corner order as createStrokedRoundRect, but without a stroke.
     */
    public static GradientDrawable draw(Context context, int fillColor, int leftTopRadius, int rightTopRadius,
                                        int leftBottomRadius, int rightBottomRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setShape(GradientDrawable.RECTANGLE);
        float[] radiis = new float[]{
                getDip(context,leftTopRadius), getDip(context,leftTopRadius),
                getDip(context,rightTopRadius), getDip(context,rightTopRadius),
                getDip(context,rightBottomRadius), getDip(context,rightBottomRadius),
                getDip(context,leftBottomRadius), getDip(context,leftBottomRadius)};
        shape.setCornerRadii(radiis);
        return shape;
    }

    /**
     * setSize gives the shape an intrinsic width and height in dp, which views use when they wrap
     * their content.
     */
    public static GradientDrawable draw(Context context, int color, int radius, int strokecolor, int stroke, int width, int height) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(getDip(context, radius));
        shape.setStroke(getDip(context, stroke), strokecolor);
        shape.setSize(getDip(context, width), getDip(context, height));
        return shape;
    }

    public static GradientDrawable drawGrayBorder(Context context) {
        // White fill, square corners and a 1 dp light grey stroke.
        return draw(context, Color.WHITE, 0, 0xffebebeb, (float) 1);
    }

    /**
     * Opens strName through the app's AssetManager, so the path is relative to the app's assets
     * folder, not the classpath prefix used below.
     */
    public static Drawable getBitmapDrawableFromAssets(Context context, String strName) {
        Drawable drawable = null;
        try {
            InputStream stream = context.getAssets().open(strName);
            if (stream != null) {
                drawable = BitmapDrawable.createFromStream(stream, strName);
            }
        } catch (Exception | OutOfMemoryError e) {
            DebugLog.toException(e);
        }
        return drawable;
    }

    public static Drawable getBitmapDrawable(String path) {
        Drawable drawable = null;
        // Read through the class loader under the fixed classpath prefix, so path is relative to
        // it; for example, icon.png resolves to assets/mobi/zendanix/sdk/icon.png.
        path = "assets/mobi/zendanix/sdk/" + path;
        try {
            InputStream stream = DrawableUtils.class.getClassLoader().getResourceAsStream(path);
            drawable = BitmapDrawable.createFromStream(stream, path);
        } catch (Exception | OutOfMemoryError e) {
            DebugLog.toException(e);
        }
        return drawable;
    }


    /**
     * Same lookup as getBitmapDrawable, but decodes to a raw Bitmap.
     */
    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        path = "assets/mobi/zendanix/sdk/" + path;
        try {
            InputStream stream = DrawableUtils.class.getClassLoader().getResourceAsStream(path);
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception | OutOfMemoryError e) {
            DebugLog.toException(e);
        }
        return bitmap;
    }

    /**
     * Returns the open stream for the caller to read and close. getResourceAsStream yields null
     * when nothing exists at the prefixed path.
     */
    public static InputStream getInputStream(String path) {
        InputStream stream = null;
        path = "assets/mobi/zendanix/sdk/" + path;
        try {
            stream = DrawableUtils.class.getClassLoader().getResourceAsStream(path);
        } catch (Exception | OutOfMemoryError e) {
            DebugLog.toException(e);
        }
        return stream;
    }

    /**
     * Same classpath lookup, with the stream decoded by NinePatchTool using the context.
     */
    public static Drawable getNinePatchDrawable(Context context, String path) {
        path = "assets/mobi/zendanix/sdk/" + path;
        Drawable drawable = null;
        try {
            InputStream stream = DrawableUtils.class.getClassLoader().getResourceAsStream(path);
            drawable = NinePatchTool.decodeDrawableFromStream(context, stream);
        } catch (Exception | OutOfMemoryError e) {
            DebugLog.toException(e);
        }
        return drawable;
    }
    /**
     * 根据分辨率将px(像素)转换成dp
     */
    public static float pixelsToDip(Context context,int pxs){
        // Inverse of the dp conversion, without rounding: 30 px at density 3.0 gives 10.0 dp.
        DisplayMetrics dm=context.getResources().getDisplayMetrics();
        float density=dm.density;
        return pxs/density;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px
     */
    public static int getDip(Context context,float dipValue){
        // applyDimension multiplies by density and the cast drops the fraction; for example, 10 dp
        // at 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转成px
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting; for example, 14 sp at 3.45 gives
        // 48.3, plus 0.5, cast to 48.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * px转成sp
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Inverse of sp2px with the same rounding: 48 px at 3.45 gives about 13.9, plus 0.5, cast
        // to 14.
        return (int) (pxValue / fontScale + 0.5f);
    }
}
