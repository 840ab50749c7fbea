/*
 * Draws a light gray full ring and, over it, a blue arc that grows clockwise from the top. The arc
 * covers progress out of maxProgress. The setters only store the value and request a redraw.
 * onDraw reads both values and clamps progress so the arc never exceeds a full circle.
 */
package com.dravelin.ivs.easy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with progress / maxProgress. The setters may be called from any
 * thread; they redraw through postInvalidate.
 */
public class RoundProgressBarView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Volatile so a value set on another thread is seen by onDraw on the UI thread.
     */
    private volatile int progress;
    private volatile int maxProgress = 100;

    public RoundProgressBarView(Context context) {
        this(context, null);
    }

    public RoundProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels: on a density-3 screen this is 12 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the ring is not clipped. With a 100 px view and a
        // 12 px stroke the oval spans 6 to 94.
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // Read once so the zero check and the division use the same value even if setMaxProgress
        // runs meanwhile.
        int max = maxProgress;
        // A zero or negative maximum draws only the background ring and avoids dividing by zero.
        if (max > 0) {
            // Progress above max is capped at a full circle. Progress 25 of 100 gives 360 × 25 /
            // 100 = 90 degrees.
            float sweep = 360f * Math.min(progress, max) / max;
            // -90 degrees starts the arc at twelve o'clock.
            canvas.drawArc(oval, -90, sweep, false, progressPaint);
        }
    }
}
