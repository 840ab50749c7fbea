/*
 * Draws a horizontal bar across part of the view's width, set by a value clamped to 0..100, and
 * redraws on every value or color change.
 */
package com.app.baseframework.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load progress line: draws value percent of its width.
 */
public class LineProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mValue;

    public LineProgressView(Context context) {
        this(context, null);
    }

    public LineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /** Progress 0..100; values outside are clamped. */
    public void setValue(int value) {
        mValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 3 dp in pixels, e.g. 6 px at density 2.0; resolveSize keeps an
        // exact height from the layout instead.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar ends at width × value / 100, e.g. 100 px for a view 400 px wide at 25; the float
        // divisor keeps fractions.
        canvas.drawRect(0, 0, getWidth() * mValue / 100f, getHeight(), mPaint);
    }
}
