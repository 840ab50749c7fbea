/*
 * Code input box that draws its characters itself over a fixed background bitmap, one character
 * per cell, with each cell one eighth of the view's width. The input type is TYPE_NULL, so the
 * text is set in code rather than typed through a soft keyboard. Unless plainTextShown is true,
 * each character is covered by a filled circle in the same paint colour, which masks the code.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import cn.obdavio.sdk.wiiauth.R;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * 认证码 输入框
 */
public class RzmEditText extends AppCompatEditText {

    /**
     * Starts false; maskText sets it back to false, so showing plain text means setting this field
     * directly and redrawing.
     */
    public boolean plainTextShown;
    /**
     * 背景图片
     */
    private Bitmap background;
    /**
     * 宽高
     */
    private int viewWidth, viewHeight;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 文字大小
     */
    private float textSize;
    /**
     * 密度
     */
    private int density;
    /**
     * 单元格宽度
     */
    private int cellWidth;
    /**
     * 文字宽度的一半
     */
    private int halfTextWidth;
    /**
     * 文字高度的一半
     */
    private int halfTextHeight;
    /**
     * 垂直居中
     */
    private int centerY;
    /**
     * A cached reference that onDraw refreshes from getText() on every draw.
     */
    private Editable text;

    public RzmEditText(Context context) {
        super(context);
        init();
    }

    public RzmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RzmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Density is truncated to an int, so 2.75 becomes 2; the text size, the x shift and the
        // circle radius all scale from it.
        density = (int) getContext().getResources().getDisplayMetrics().density;
        background = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.wa_bg_rzm_edit);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        textSize = density * 15;
        paint.setTextSize(textSize);
        setInputType(InputType.TYPE_NULL);
        text = getText();

        Rect textRect = new Rect();
        // Half the bounds of "0" are used to centre every character.
        paint.getTextBounds("0", 0, 1, textRect);
        halfTextWidth = textRect.width() / 2;
        halfTextHeight = textRect.height() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the given size; otherwise the size wanted is the background plus padding,
        // capped by the given size under AT_MOST.
        if (mode == MeasureSpec.EXACTLY) {
            viewWidth = size;
        } else {
            int desiredWidth = getPaddingLeft() + getPaddingRight() + background.getWidth();
            if (mode == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(desiredWidth, size);
            } else {
                viewWidth = desiredWidth;
            }
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            viewHeight = size;
        } else {
            int desiredHeight = getPaddingTop() + getPaddingBottom() + background.getHeight();
            if (mode == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(desiredHeight, size);
            } else {
                viewHeight = desiredHeight;
            }
        }
        // Eight cells across the width; e.g. a width of 800 px gives 100 px cells.
        cellWidth = viewWidth / 8;
        centerY = viewHeight / 2;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw at the origin, unscaled and ignoring padding, so it covers the
        // standard text rendering where it overlaps.
        canvas.drawBitmap(background, 0, 0, paint);
        text = getText();
        if (text.length() > 0) {
            for (int i = 0; i < text.length(); i++) {
                String s = String.valueOf(text.charAt(i));
                // Character i is centred in cell i and shifted right by 2 × density; with 100 px
                // cells, density 2 and a 10 px glyph, the first character is drawn at x = 100 - 50
                // - 5 + 4 = 49.
                canvas.drawText(s, cellWidth * (i + 1) - cellWidth / 2 - halfTextWidth +
                        density * 2, centerY + halfTextHeight, paint);
                if (!plainTextShown) {
                    // Uses the same black paint with a radius of half the text size, centred on
                    // the character's cell.
                    canvas.drawCircle(cellWidth * (i + 1) - cellWidth / 2 + density * 2, centerY,
                            textSize / 2, paint);
                }
            }
        }
    }

    /**
     * Turns masking back on and requests a redraw.
     */
    public final void maskText() {
        plainTextShown = false;
        invalidate();
    }
}
