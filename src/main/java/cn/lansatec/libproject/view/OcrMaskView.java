/*
 * Draws a dimmed overlay with a clear card-shaped window, and animates a scan line and a spinner
 * inside it. updateRecogRect sizes the window from the view size, the flag and land, and runs on
 * setFlag and on each size change. Before layout it does nothing, and a listener set later gets
 * the current rect at once.
 */
package cn.lansatec.libproject.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the preview outside a card-shaped recognition rect (ID / bank card, 85.6 x 54 mm). Flags:
 * 0 ID front, 1 ID back, 2 bank card landscape, 3 bank card portrait; land lays the card across
 * the long side of the view. Each new rect goes to the change listener in view pixels.
 */
public class OcrMaskView extends View {
    /**
     * Card width over height, about 1.585, used to derive one side of the window from the other.
     */
    private static final float CARD_RATIO = 85.6f / 54f;

    public interface OnChangeRecogRectListener {
        void onChange(Rect recogRect);
    }

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays empty until the view has a size, and onDraw draws nothing while it is empty.
     */
    private final Rect recogRect = new Rect();
    private OnChangeRecogRectListener listener;
    private int flag;
    private boolean land;
    private boolean borderContinue;
    private ValueAnimator progressAnimator;
    private ValueAnimator circleAnimator;
    private float progress;
    /**
     * The value -1 means no spinner; 0 to 1 is the spinner's current turn.
     */
    private float circle = -1;

    public OcrMaskView(Context context) {
        this(context, null);
    }

    public OcrMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent black for the area outside the window.
        maskPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are given in dp and scaled by display density: 3 for the border and 2 for
        // the scan line.
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        progressPaint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
        progressPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFlag(int flag, boolean land) {
        this.flag = flag;
        this.land = land;
        updateRecogRect();
    }

    public int getFlag() {
        return flag;
    }

    public boolean isLand() {
        return land;
    }

    public Rect getRecogRect() {
        // Returns a copy, so callers can't move the window the overlay draws.
        return new Rect(recogRect);
    }

    public void setChangeRecogRectListener(OnChangeRecogRectListener listener) {
        this.listener = listener;
        // Reports at once when a rect is already known, so a listener set after layout need not
        // wait for the next size change.
        if (listener != null && !recogRect.isEmpty()) {
            listener.onChange(new Rect(recogRect));
        }
    }

    /** The scan line moving over the rect while capturing. */
    public void startProgress() {
        // Cancels any running scan first, so repeated calls never leave two animators writing
        // progress.
        stopProgress();
        progressAnimator = loop(2000, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void stopProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // Redraws so the scan line disappears, since onDraw draws it only while progressAnimator
        // is set.
        invalidate();
    }

    /** The spinner shown while a card is being read. */
    public void startCircleProgress() {
        stopCircleProgress();
        circleAnimator = loop(1000, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void stopCircleProgress() {
        if (circleAnimator != null) {
            circleAnimator.cancel();
            circleAnimator = null;
        }
        // Resets to -1, which onDraw reads as no spinner.
        circle = -1;
        invalidate();
    }

    /** true draws the border as one continuous line, false as corner marks. */
    public void setRecogRectBorderContinue(boolean borderContinue) {
        this.borderContinue = borderContinue;
        invalidate();
    }

    /**
     * Animates from 0 to 1 over duration ms and repeats until cancelled.
     */
    private ValueAnimator loop(long duration, ValueAnimator.AnimatorUpdateListener updateListener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(updateListener);
        animator.start();
        return animator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRecogRect();
    }

    private void updateRecogRect() {
        int w = getWidth();
        int h = getHeight();
        // The size is 0 before layout, and onSizeChanged calls this method again once the view is
        // measured.
        if (w == 0 || h == 0) {
            return;
        }
        // Bank card landscape is always laid across, just as land is.
        boolean across = land || flag == 2;
        int cardW;
        int cardH;
        // In a tall view the card is turned upright. For a 1080 x 1920 view, cardH = 1344 and
        // cardW = 847, below the 918 cap. That places the window at (116, 288, 963, 1632).
        if (across && h > w) {
            cardH = (int) (h * 0.7f);
            cardW = (int) (cardH / CARD_RATIO);
            if (cardW > w * 0.85f) {
                cardW = (int) (w * 0.85f);
                cardH = (int) (cardW * CARD_RATIO);
            }
        } else {
            // For a 1080 x 1920 view with flag 0, cardW = 918 and cardH = 579. For a 1920 x 1080
            // view, cardH would reach 1029, above 918, so the width is reworked from the capped
            // height: 918 gives 1455.
            cardW = (int) (w * 0.85f);
            cardH = (int) (cardW / CARD_RATIO);
            if (cardH > h * 0.85f) {
                cardH = (int) (h * 0.85f);
                cardW = (int) (cardH * CARD_RATIO);
            }
        }
        // Centres the window; integer division drops the odd pixel.
        int left = (w - cardW) / 2;
        int top = (h - cardH) / 2;
        recogRect.set(left, top, left + cardW, top + cardH);
        invalidate();
        if (listener != null) {
            listener.onChange(new Rect(recogRect));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recogRect.isEmpty()) {
            return;
        }
        // Four strips cover the parts above, below, left and right of the window, leaving it
        // clear.
        canvas.drawRect(0, 0, getWidth(), recogRect.top, maskPaint);
        canvas.drawRect(0, recogRect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, recogRect.top, recogRect.left, recogRect.bottom, maskPaint);
        canvas.drawRect(recogRect.right, recogRect.top, getWidth(), recogRect.bottom, maskPaint);
        if (borderContinue) {
            canvas.drawRect(recogRect, borderPaint);
        } else {
            // Each corner mark is an eighth of the shorter side long, for example 105 px for an
            // 847 x 1344 window.
            int c = Math.min(recogRect.width(), recogRect.height()) / 8;
            canvas.drawLine(recogRect.left, recogRect.top, recogRect.left + c, recogRect.top, borderPaint);
            canvas.drawLine(recogRect.left, recogRect.top, recogRect.left, recogRect.top + c, borderPaint);
            canvas.drawLine(recogRect.right, recogRect.top, recogRect.right - c, recogRect.top, borderPaint);
            canvas.drawLine(recogRect.right, recogRect.top, recogRect.right, recogRect.top + c, borderPaint);
            canvas.drawLine(recogRect.left, recogRect.bottom, recogRect.left + c, recogRect.bottom, borderPaint);
            canvas.drawLine(recogRect.left, recogRect.bottom, recogRect.left, recogRect.bottom - c, borderPaint);
            canvas.drawLine(recogRect.right, recogRect.bottom, recogRect.right - c, recogRect.bottom, borderPaint);
            canvas.drawLine(recogRect.right, recogRect.bottom, recogRect.right, recogRect.bottom - c, borderPaint);
        }
        if (progressAnimator != null) {
            // The scan line moves from the top of the window to its bottom once per 2000 ms pass.
            float y = recogRect.top + recogRect.height() * progress;
            canvas.drawLine(recogRect.left, y, recogRect.right, y, progressPaint);
        }
        if (circle >= 0) {
            // A 270 degree arc with a radius of a sixth of the shorter side. Its start angle turns
            // once per 1000 ms pass.
            float r = Math.min(recogRect.width(), recogRect.height()) / 6f;
            canvas.drawArc(recogRect.centerX() - r, recogRect.centerY() - r, recogRect.centerX() + r,
                    recogRect.centerY() + r, 360 * circle, 270, false, borderPaint);
        }
    }
}
