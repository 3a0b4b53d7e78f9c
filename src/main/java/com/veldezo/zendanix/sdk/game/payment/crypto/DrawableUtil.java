/*
 * Converts between dp, sp and pixels using the current display metrics, loads images, and builds
 * rectangle GradientDrawables whose radii and strokes are given in dp. Every loader catches both
 * exceptions and OutOfMemoryError and returns null instead of throwing. Five loaders read
 * classpath resources under a fixed assets folder prefix. getBitmapDrawableFromAssets alone opens
 * its path through the app's AssetManager as given.
 */
package com.veldezo.zendanix.sdk.game.payment.crypto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import java.io.InputStream;

import com.veldezo.zendanix.sdk.base.util.DebugLog;

import mobi.zendanix.sdk.resource.NinePatchTool;

public class DrawableUtil {

	/**
	 * Truncates toward zero: at density 2.75, 10dp gives 27.5 and so 27 pixels, while dipToPixels
	 * gives 28.
	 */
	public static int getDip(Context context, float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				dip, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
	 * density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public static int dipToPixels(Context context, int dip) {
	       final float scale = context.getResources().getDisplayMetrics().density;
	       return (int)((float) dip * scale + 0.5f);
	}
	
	/**
	 * Returns an unrounded float, e.g. 28 pixels at density 2.75 is about 10.18dp.
	 */
	public static float pixelsToDip(Context context, int pixels) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return pixels / scale;
	}
	
	/**
	 * scaledDensity includes the user's font-size setting. Example: at scaledDensity 3, 40px gives
	 * 13.33 + 0.5, which becomes 13sp.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
	
	/**
	 * Returns null when the resource is absent or lookup fails; the caller owns the returned
	 * stream and must close it.
	 */
	public static InputStream getInputStream(String path) {
		path = "assets/mobi/zendanix/sdk/" + path;
		InputStream stream = null;
		try {
			stream = DrawableUtil.class.getClassLoader().getResourceAsStream(path);
		} catch (Exception e) {
			DebugLog.toException(e);
		} catch (OutOfMemoryError e) {
			DebugLog.toException(e);
		}
		return stream;
	}
	
	public static Drawable getBitmapDrawable(String path) {
		path = "assets/mobi/zendanix/sdk/" + path;
		Drawable drawable = null;
		try {
			drawable = BitmapDrawable.createFromStream(DrawableUtil.class.getClassLoader().getResourceAsStream(path),
					path);
		} catch (Exception e) {
			DebugLog.toException(e);
		} catch (OutOfMemoryError e) {
			DebugLog.toException(e);
		}
		return drawable;
	}
	
	/**
	 * The path is relative to the assets root with no prefix. AssetManager.open throws IOException
	 * for a missing file, and that ends up here as a null result.
	 */
	public static Drawable getBitmapDrawableFromAssets(Context context, String path) {
		Drawable drawable = null;
		try {
			InputStream is = context.getAssets().open(path);
			if (is != null) {
				drawable = BitmapDrawable.createFromStream(is, path);
			}
		} catch (Exception e) {
			DebugLog.toException(e);
		} catch (OutOfMemoryError e) {
			DebugLog.toException(e);
		}
		return drawable;
	}
	
	/**
	 * Hands the classpath stream to NinePatchTool. getNinePatchDrawable below does the same but
	 * also passes the Context.
	 */
	public static Drawable getNinePatchFromAssets(String path) {
		path = "assets/mobi/zendanix/sdk/" + path;
		Drawable drawable = null;
		try {
			drawable = NinePatchTool.decodeDrawableFromStream(DrawableUtil.class.getClassLoader().getResourceAsStream(path));
		} catch (Exception e) {
			DebugLog.toException(e);
		} catch (OutOfMemoryError e) {
			DebugLog.toException(e);
		}
		return drawable;
	}
	
	public static Drawable getNinePatchDrawable(Context context, String path) {
		path = "assets/mobi/zendanix/sdk/" + path;
		Drawable drawable = null;
		try {
			drawable = NinePatchTool.decodeDrawableFromStream(context, DrawableUtil.class.getClassLoader().getResourceAsStream(path));
		} catch (Exception e) {
			DebugLog.toException(e);
		} catch (OutOfMemoryError e) {
			DebugLog.toException(e);
		}
		return drawable;
	}
	
	/**
	 * Corner radius and stroke width are given in dp and converted with getDip, so fractional
	 * pixels are truncated.
	 */
	public static GradientDrawable draw(Context context, int color, int radius,
			int strokeColor, float strokeWidth) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadius(getDip(context, radius));
		shape.setStroke(getDip(context, strokeWidth), strokeColor);
        return shape;
	}
	
	public static GradientDrawable draw(Context context, int color, int radius,
			int strokeColor, int strokeWidth, int width, int height) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadius(getDip(context, radius));
		shape.setStroke(getDip(context, strokeWidth), strokeColor);
        // setSize gives the drawable an intrinsic size in converted pixels. That size matters only
        // where a view sizes itself from its background.
        shape.setSize(getDip(context, width), getDip(context, height));
        return shape;
	}
	
	/**
	 * White fill with square corners and a 1dp light-gray border.
	 */
	public static GradientDrawable drawGrayBorder(Context context) {
		return draw(context, Color.WHITE, 0, Color.parseColor("#ebebeb"), 1);
	}
	
	public static GradientDrawable draw(Context context, int color, int cornerRadius) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadius(getDip(context, cornerRadius));
        return shape;
	}
	
	/**
	 * setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
	 * so rightBottom comes before leftBottom here. Each value is repeated to give circular
	 * corners.
	 */
	public static GradientDrawable draw(Context context, int color, int leftTop, int rightTop, int leftBottom, int rightBottom) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(new float[] {getDip(context, leftTop), getDip(context, leftTop),
				getDip(context, rightTop), getDip(context, rightTop),
				getDip(context, rightBottom), getDip(context, rightBottom),
				getDip(context, leftBottom), getDip(context, leftBottom)});
        return shape;
	}
	
	/**
	 * Same corner handling as the four-radius draw, plus a stroke whose width is given in dp.
	 */
	public static GradientDrawable drawBordered(Context context, int color,
			int borderColor, int borderWidth, int leftTop, int rightTop, int leftBottom, int rightBottom) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setStroke(getDip(context, borderWidth), borderColor);
		shape.setCornerRadii(new float[] {getDip(context, leftTop), getDip(context, leftTop),
                getDip(context, rightTop), getDip(context, rightTop),
                getDip(context, rightBottom), getDip(context, rightBottom),
                getDip(context, leftBottom), getDip(context, leftBottom)});
        return shape;
	}
}
