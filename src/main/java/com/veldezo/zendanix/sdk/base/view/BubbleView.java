/*
 * Draws a speech bubble: a filled rounded rectangle with a small triangle on its top or bottom
 * edge, plus an optional outline, with the view's text drawn inside. onMeasure sizes the view from
 * the text width and font height plus padding, stroke and triangle height, ignoring the parent's
 * measure specs. onDraw first paints the outline shape at full size, then the fill shape inset by
 * the stroke width, so the outline shows as a ring, and finally draws the text itself. The width,
 * height and labelHeight values computed in onMeasure feed all drawing, so drawing relies on
 * measuring having run first.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.TextView;

public class BubbleView extends TextView {

	/**
	 * The only direction values handled; with any other value drawTriangle draws an empty path and
	 * neither the body nor the text is drawn.
	 */
	public static final int TOP_DIRECTION = 0x1;// 三角在上方
	public static final int BOTTOM_DIRECTION = 0x2;// 三角在下方

	private int bgColor;
	private int radius;
	private int strokeColor;
	private int strokeWidth;
	private int triangleHeight;
	private int triangleDirection;
	/**
	 * Horizontal shift of the triangle from the bubble's center; the shorter constructor sets it
	 * to 0.
	 */
	private int triangleOffset;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private int textColor;
	private Paint mPaint, mStrokePaint;
	private int width;
	private int height;
	/**
	 * 文字的高度
	 */
	private int labelHeight;

	public BubbleView(Context context, int bgColor, int radius, int strokeColor,
			int strokeWidth, int triangleHeight, int triangleDirection,
			int paddingLeft, int paddingTop, int paddingRight,
			int paddingBottom, int textColor) {
		super(context);
		this.bgColor = bgColor;
		this.radius = radius;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.triangleHeight = triangleHeight;
		this.triangleDirection = triangleDirection;
		this.triangleOffset = 0;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		this.textColor = textColor;
		init(context);
	}

	public BubbleView(Context context, int bgColor, int radius, int strokeColor,
			int strokeWidth, int triangleHeight, int triangleDirection,
			int triangleOffSet, int paddingLeft, int paddingTop,
			int paddingRight, int paddingBottom, int textColor) {
		super(context);
		this.bgColor = bgColor;
		this.radius = radius;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.triangleHeight = triangleHeight;
		this.triangleDirection = triangleDirection;
		this.triangleOffset = triangleOffSet;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		this.textColor = textColor;
		init(context);
	}

	public void init(Context context) {
		setGravity(Gravity.CENTER);
		initPaint();
	}

	public void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeWidth(1);
		mPaint.setStrokeCap(Cap.ROUND);
	}

	public void initStrokePaint() {
		mStrokePaint = new Paint();
		mStrokePaint.setAntiAlias(true);
		mStrokePaint.setStyle(Style.FILL);
		mStrokePaint.setDither(true);
	}

	private void drawView(Canvas canvas) {
		// The outline pass runs only when both stroke color and width are nonzero; the fill pass
		// runs only when bgColor is nonzero.
		if (strokeColor != 0 && strokeWidth != 0) {
			// 绘制描边
			initStrokePaint();
			mStrokePaint.setColor(strokeColor);
			// A radius of 0 means a pill shape. For example, labelHeight 20 and strokeWidth 2 give
			// 12. The value is stored back into radius, so the fill pass below reuses 12 instead
			// of recomputing; with no stroke the fill pass sets 20 / 2 = 10.
			radius = (radius == 0 ? labelHeight / 2 + strokeWidth : radius);
			drawRound(canvas, mStrokePaint, 0);
			drawTriangle(canvas, mStrokePaint, 0);
		}
		if (bgColor != 0) {
			// 绘制填充区域
			mPaint.setColor(bgColor);
			radius = (radius == 0 ? labelHeight / 2 : radius);
			drawRound(canvas, mPaint, strokeWidth);
			drawTriangle(canvas, mPaint, strokeWidth);
		}
	}

	/**
	 * Builds a triangle whose base is 2 * triangleHeight wide, centered at width / 2 +
	 * triangleOffset. For TOP with width 100, triangleHeight 8, paintWidth 2 and offset 0, the
	 * base runs from x 43 to x 57 at y 10, and the apex is at (50, 3), with integer division
	 * throughout.
	 */
	private void drawTriangle(Canvas canvas, Paint paint, int paintWidth) {
		Path path = new Path();
		switch (triangleDirection) {
		case TOP_DIRECTION:
			path.moveTo(
					width / 2 - triangleHeight + paintWidth / 2
							+ triangleOffset, triangleHeight + paintWidth);
			path.lineTo(width / 2 + triangleOffset, paintWidth + paintWidth / 2);
			path.lineTo(width / 2 + triangleHeight - paintWidth / 2
					+ triangleOffset, triangleHeight + paintWidth);
			break;
		case BOTTOM_DIRECTION:
			path.moveTo(
					width / 2 - triangleHeight + paintWidth / 2
							+ triangleOffset, height - triangleHeight
							- paintWidth);
			path.lineTo(width / 2 + triangleOffset, height - paintWidth
					- paintWidth / 2);
			path.lineTo(width / 2 + triangleHeight - paintWidth / 2
					+ triangleOffset, height - triangleHeight - paintWidth);
			break;
		default:
			break;
		}
		canvas.drawPath(path, paint);
	}

	/**
	 * Leaves triangleHeight free on the triangle's side and insets every edge by paintWidth, so
	 * the fill pass sits inside the outline.
	 */
	private void drawRound(Canvas canvas, Paint paint, int paintWidth) {
		switch (triangleDirection) {
		case TOP_DIRECTION:
			canvas.drawRoundRect(new RectF(paintWidth, triangleHeight
					+ paintWidth, width - paintWidth, height - paintWidth), radius, radius,
					paint);
			break;
		case BOTTOM_DIRECTION:
			canvas.drawRoundRect(new RectF(paintWidth, paintWidth, width
					- paintWidth, height - triangleHeight - paintWidth), radius,
					radius, paint);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据字体和内容获取字体显示的宽度
	 * 
	 * @return
	 */
	private int getFontWidth() {
		// Also sets mPaint's size and typeface, which getFontHeight and getTextOffset depend on,
		// so this must run before them.
		mPaint.setTextSize(getTextSize());
		mPaint.setTypeface(getTypeface());
		return (int) mPaint.measureText(this.getText().toString());
	}

	/**
	 * 根据字体获取字体高度
	 * 
	 * @return
	 */
	private static float getHeight(Paint p) {
		FontMetrics fm = p.getFontMetrics();
		return fm.descent - fm.ascent + fm.leading;

	}

	private int getFontHeight() {
		FontMetrics fm = mPaint.getFontMetrics();
		return Math.round(fm.descent - fm.ascent);
	}

	/**
	 * 获取Y坐标的值，保证字体居中
	 * 
	 * @return
	 */
	private float getTextOffset() {
		FontMetrics fm = mPaint.getFontMetrics();
		// Shifts the baseline so the glyph box is centered on a given y. For example, top -20 and
		// bottom 5 give 12.5 - 5 = 7.5.
		return (fm.bottom - fm.top) / 2 - fm.bottom;
	}

	private void drawText(Canvas canvas) {
		Paint textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(getTextSize());
		textPaint.setTypeface(getTypeface());
		textPaint.setStyle(Style.FILL);
		switch (triangleDirection) {
		case TOP_DIRECTION:
			// Text starts after the left padding and stroke; y is the center of the body area,
			// excluding the triangle, plus the baseline offset.
			canvas.drawText(getText().toString(), paddingLeft + strokeWidth,
					(height + triangleHeight) / 2 + getTextOffset(), textPaint);
			break;
		case BOTTOM_DIRECTION:
			canvas.drawText(getText().toString(), paddingLeft + strokeWidth,
					(height - triangleHeight) / 2 + getTextOffset(), textPaint);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		drawView(canvas);
		drawText(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: padding 10 and 10, text width 60 and stroke 1 give width 82. getFontWidth is
		// called before getFontHeight so that mPaint already carries the text size.
		width = paddingLeft + getFontWidth() + paddingRight + strokeWidth * 2;
		labelHeight = getFontHeight();
		 height = labelHeight + triangleHeight + strokeWidth * 2
		 + paddingTop + paddingBottom;
		setMeasuredDimension(width, height);
	}

	/**
	 * Only requests a redraw; the new color applies on the next onDraw.
	 */
	public void setBubbleColor(int color) {
		this.bgColor = color;
		invalidate();
	}

	/**
	 * Requests a redraw only; the width and height used for drawing stay as last measured until
	 * onMeasure runs again.
	 */
	public void setStroke(int strokeColor, int stroceWidth) {
		this.strokeColor = strokeColor;
		this.strokeWidth = stroceWidth;
		invalidate();
	}
}
