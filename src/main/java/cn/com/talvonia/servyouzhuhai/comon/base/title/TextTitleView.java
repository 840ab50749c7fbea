/*
 * TextView for a single line of title-bar text that shrinks its own font until the text fits the
 * height it was laid out with. After each measure and layout pass, CalculationHeight compares the
 * view's height with the space the text needs. If the text does not fit, it lowers the size by one
 * through setTextSize. That call makes TextView lay out again, so the check repeats one step per
 * pass until the text fits or the size reaches 1.
 */
package cn.com.talvonia.servyouzhuhai.comon.base.title;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 只支持单行练习去活动按钮
 */
public class TextTitleView extends TextView {
    /**
     * Copy of the size last given to setTextSize, truncated to int; starts at 16 in every
     * constructor. CalculationHeight counts down from this value.
     */
    private int textSize;
    private int stringHeight = 0;

    public TextTitleView(Context context) {
        super(context);
        textSize = 16;
    }

    public TextTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 16;
    }

    public TextTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = 16;
    }

    @Override
    public void setTextSize(float size) {
        textSize = (int) size;
        super.setTextSize(size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.CalculationHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the laid-out height. Later onMeasure calls compare against this height until the
        // next layout replaces it.
        stringHeight = bottom - top;
        this.CalculationHeight();
    }

    /**
     * 测量适当的高度
     */
    private void CalculationHeight() {
        stringHeight = stringHeight == 0 ? this.getHeight() : stringHeight;
        if (stringHeight == 0) return;
        TextPaint textPaint = this.getPaint();
        // Worked case: if the font spans 24px top to bottom, there are 2 lines and no padding,
        // 48px is needed. Against a height of 40px, size 16 becomes 15.
        int textHeight = (int) (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);
        textHeight = textHeight * this.getLineCount() + this.getPaddingTop() + this.getPaddingBottom();
        if (stringHeight < textHeight && this.textSize > 1) {
            this.setTextSize(this.textSize - 1);
        }
    }
}
