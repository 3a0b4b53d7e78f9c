/*
 * Makes a rounded-corner copy of a bitmap. It draws a black mask into a new transparent ARGB_8888
 * bitmap: a fully rounded rectangle, with a square patch painted over each corner that should stay
 * sharp. It then draws the source through that mask using SRC_IN. The corner flags are single bits
 * that callers combine with |, and the drawing step XORs them against CORNER_ALL to find the
 * corners to square off.
 */
package com.veldezo.zendanix.sdk.game.floatview.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 
 * 位运算对象替换。

取低4位：原数 & 1111 高四位全是0

清空高4位：原数 & 1111 高四位全是0

指定位置1：原数 | 哪几位指定为1就填几

不同时为1（异或）：原数 ^ 指定位，指定位是1的原数取反，不指定的吧原数原样输出
 *
 */

public class RoundedCornerUtil {

	/**
	 * Each corner gets its own bit (1, 2, 4, 8), so CORNER_ALL equals 15 and the combined
	 * constants are OR-ed subsets of it.
	 */
	public static final int CORNER_NONE = 0;
	public static final int CORNER_TOP_LEFT = 1;
	public static final int CORNER_TOP_RIGHT = 2;
	public static final int CORNER_BOTTOM_LEFT = 4;
	public static final int CORNER_BOTTOM_RIGHT = 8;
	public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT |
	                                     CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

	public static final int CORNER_TOP = CORNER_TOP_LEFT | CORNER_TOP_RIGHT;
	public static final int CORNER_BOTTOM = CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
	public static final int CORNER_LEFT = CORNER_TOP_LEFT | CORNER_BOTTOM_LEFT;
	public static final int CORNER_RIGHT = CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT;

	/**
	 * Returns a new bitmap the size of the input. If any step throws, the exception is swallowed
	 * and the input bitmap is returned instead.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int cornerRadius, int corners) {
		try {
			// This marks the caller's bitmap as having no alpha, so its pixels are treated as
			// opaque when drawn through the mask. The change remains on the input after the call.
			bitmap.setHasAlpha(false);
			final int w = bitmap.getWidth();
			final int h = bitmap.getHeight();

			Bitmap conformBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(conformBitmap);

			// Clears the target to fully transparent, so pixels outside the mask stay see-through
			// after the SRC_IN draw.
			canvas.drawARGB(0, 0, 0, 0);

			Paint paint = new Paint();
			paint.setAntiAlias(true);

			paint.setColor(Color.BLACK);

			RectF rectF = new RectF(0, 0, w, h);
			// Rounds all four corners first, so any corner left out of the flags has to be filled
			// back in afterwards.
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

			// Example: corners = CORNER_TOP (3) gives 3 ^ 15 = 12, so only the two bottom patches
			// are drawn and only the top corners stay rounded. CORNER_NONE gives 15, which squares
			// all four corners again.
			int notRoundedCorners = corners ^ CORNER_ALL;
			if ((notRoundedCorners & CORNER_TOP_LEFT) != 0) {
				drawTopLeftCorner(canvas, paint, cornerRadius, w, h);
			}
			if ((notRoundedCorners & CORNER_TOP_RIGHT) != 0) {
				drawTopRightCorner(canvas, paint, cornerRadius, w, h);
			}
			if ((notRoundedCorners & CORNER_BOTTOM_LEFT) != 0) {
				drawBottomLeftCorner(canvas, paint, cornerRadius, w, h);
			}
			if ((notRoundedCorners & CORNER_BOTTOM_RIGHT) != 0) {
				drawBottomRightCorner(canvas, paint, cornerRadius, w, h);
			}

			// With SRC_IN, the source is kept only where the mask is already opaque, so the image
			// takes the mask's shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect rect = new Rect(0, 0, w, h);

			// Source and destination use the same full-size rect, so the image is copied pixel for
			// pixel with no scaling.
			canvas.drawBitmap(bitmap, rect, rect, paint);

			return conformBitmap;

		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Fills a cornerRadius by cornerRadius square at the origin, which covers the cut-out left by
	 * the rounded rectangle.
	 */
	private static void drawTopLeftCorner(Canvas canvas, Paint paint, int cornerRadius, int w, int h) {
		Rect rec = new Rect(0, 0, cornerRadius, cornerRadius);
		canvas.drawRect(rec, paint);
	}

	private static void drawTopRightCorner(Canvas canvas, Paint paint, int cornerRadius, int w, int h) {
		// Example: w = 100 and cornerRadius = 10 give the square from x 90 to 100 and y 0 to 10.
		Rect rec = new Rect(w - cornerRadius, 0, w, cornerRadius);
		canvas.drawRect(rec, paint);
	}

	private static void drawBottomLeftCorner(Canvas canvas, Paint paint, int cornerRadius, int w, int h) {
		// Spans from h - cornerRadius down to h along the left edge.
		Rect rec = new Rect(0, h - cornerRadius, cornerRadius, h);
		canvas.drawRect(rec, paint);
	}

	private static void drawBottomRightCorner(Canvas canvas, Paint paint, int cornerRadius, int w, int h) {
		// Covers the last cornerRadius pixels on both axes.
		Rect rec = new Rect(w - cornerRadius, h - cornerRadius, w, h);
		canvas.drawRect(rec, paint);
	}
}
