/*
 * A span that draws its text unchanged but reports a width padding pixels larger, leaving extra
 * space after the text.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class TextWidthSpan extends ReplacementSpan {
    private int mSize;
    private int padding;

    public TextWidthSpan(int padding) {
        this.padding = padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setAntiAlias(true);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, text measuring 40.6 px with padding 8 gives 48; fm is left untouched, so
        // line height comes from the paint.
        mSize = (int) (paint.measureText(text, start, end) + padding);
        return mSize;
    }
}
