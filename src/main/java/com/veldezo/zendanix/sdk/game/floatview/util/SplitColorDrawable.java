/*
 * A Drawable that fills its bounds with two solid colours: the top half in one and the bottom half
 * in the other. It splits at the midpoint of whatever bounds it has when drawn. Alpha and colour
 * filters are applied to both halves alike.
 */
package com.veldezo.zendanix.sdk.game.floatview.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SplitColorDrawable extends Drawable {

	private Paint topPaint = new Paint();
	private Paint bottomPaint;
	private int mHeight;

	public SplitColorDrawable(int topColor, int bottomColor) {
		topPaint.setColor(topColor);
		topPaint.setStyle(Paint.Style.FILL);
		bottomPaint = new Paint();
		bottomPaint.setColor(bottomColor);
		bottomPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// The height is recomputed on every draw, so the split follows any change to the bounds.
		mHeight = bounds.bottom - bounds.top;
		// Integer division rounds down the top half. For example, a height of 101 gives 50 rows on
		// top and 51 on the bottom.
		canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + mHeight/2, topPaint);
		canvas.drawRect(bounds.left, bounds.top + mHeight/2, bounds.right, bounds.bottom, bottomPaint);
	}

	@Override
	public int getOpacity() {
		// Always reports TRANSLUCENT, whatever colours or alpha were set.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Paint.setAlpha replaces the alpha part of each paint's colour, so the constructor's
		// colour alpha is overwritten.
		topPaint.setAlpha(alpha);
		bottomPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		topPaint.setColorFilter(cf);
		bottomPaint.setColorFilter(cf);
	}
}
