/*
 * Drawable that paints one 1-pixel horizontal line along the top edge of its bounds, optionally
 * starting inset pixels in from the left. Alpha and color filter go straight to the paint.
 */
package com.pridevio;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DividerDrawable extends Drawable {
    public final Paint linePaint;
    /**
     * Pixels by which the line's start moves right; 0 spans the full width. E.g. bounds 0..300
     * with inset 16 draw from x=16 to x=300.
     */
    public int inset = 0;

    public DividerDrawable(int color) {
        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
    }

    public DividerDrawable(int color, int inset) {
        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        this.inset = inset;
    }

    @Override
    public void draw(Canvas canvas) {
        // 使用画笔在 Canvas 中绘制分割线
        canvas.drawLine(getBounds().left + inset, getBounds().top, getBounds().right, getBounds().top, linePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        linePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        linePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
