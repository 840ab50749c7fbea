/*
 * Draws a face-capture overlay: a mask over the whole view with a circular hole in the centre, a
 * ring on the hole's edge and an optional tip line above it. startAnim drives a ValueAnimator from
 * 0 to 1 whose value is stored and redrawn on each frame. onDraw turns that value into a growing
 * circle, a sweeping arc or a spinning quarter arc, chosen by the stored type. stopAnim cancels
 * the animator and returns to a still full ring.
 */
package cn.lansatec.libproject.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers the preview except a centred circle and draws a ring around it with the tip text above.
 * Animations: 0 prepare (ring grows), 1 action (ring sweeps), 2 verifying (ring spins).
 */
public class RoundMaskView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();
    private String tipsMessage = "";
    private ValueAnimator animator;
    private int animType = -1;
    /**
     * Progress 0..1 of the current animation; it is 1 when idle, so the default branch of onDraw
     * draws a closed ring.
     */
    private float animValue = 1f;

    public RoundMaskView(Context context) {
        this(context, null);
    }

    public RoundMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
        textPaint.setColor(Color.rgb(0xFF, 0x40, 0x40));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRoundColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setTipsMessage(String message) {
        tipsMessage = message == null ? "" : message;
        // Uses postInvalidate rather than invalidate, so the tip can be set from a non-UI thread.
        postInvalidate();
    }

    public String getTipsMessage() {
        return tipsMessage;
    }

    public void startAnim(int type) {
        // Cancels any running animator first, so only one animator ever updates animValue.
        stopAnim();
        animType = type;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(type == 0 ? 800 : 1500);
        if (type == 2) {
            // Only the spin repeats; the grow and the sweep run once and stay at value 1, e.g.
            // type 1 ends showing a full ring.
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animType = -1;
        animValue = 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The hole radius is 40% of the shorter side, e.g. a 1080 x 1920 view gives 432 px.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        path.reset();
        // EVEN_ODD leaves the area covered by both the rectangle and the circle unfilled, which
        // cuts the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(path, maskPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (animType == 0) {
            float r = radius * animValue;
            canvas.drawCircle(cx, cy, r, ringPaint);
        } else if (animType == 2) {
            // The start angle moves from 0 to 360 while the arc length stays 90 degrees, so a
            // quarter arc turns once per cycle.
            canvas.drawArc(oval, 360 * animValue, 90, false, ringPaint);
        } else {
            // Covers type 1, idle -1 and any other value: the arc runs clockwise from the top,
            // e.g. animValue 0.5 sweeps 180 degrees.
            canvas.drawArc(oval, -90, 360 * animValue, false, ringPaint);
        }
        if (tipsMessage.length() > 0) {
            canvas.drawText(tipsMessage, cx, cy - radius - textPaint.getTextSize(), textPaint);
        }
    }
}
