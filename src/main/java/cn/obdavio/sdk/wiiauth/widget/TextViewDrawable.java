/*
 * Text view that resizes its compound drawables to sizes given in XML attributes. When center
 * alignment is off, it moves the side drawables up to the first line and the top and bottom
 * drawables to the left edge. The sizes are read once in the constructor. On each size change,
 * onSizeChanged runs layoutDrawable to set the bounds of every present drawable and then applies
 * them again with setCompoundDrawables.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.obdavio.sdk.wiiauth.R;

public class TextViewDrawable extends AppCompatTextView {

    /**
     * Pixel sizes for each side. A value of 0 means the drawable's intrinsic size is used.
     */
    private int leftWidth, leftHeight, topWidth, topHeight, rightWidth, rightHeight, bottomWidth, bottomHeight;
    private int viewWidth, viewHeight;
    /**
     * True keeps the TextView's own centered placement; false applies the offsets in
     * layoutDrawable.
     */
    private boolean alignCenter = true;

    private final boolean reserved = false;

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WaTextViewDrawable);
        leftWidth = attributes.getDimensionPixelSize(R.styleable.WaTextViewDrawable_drawableLeftWidth, 0);
        topWidth = attributes.getDimensionPixelSize(R.styleable.WaTextViewDrawable_drawableTopWidth, 0);
        rightWidth = attributes.getDimensionPixelSize(R.styleable.WaTextViewDrawable_drawableRightWidth, 0);
        bottomWidth = attributes.getDimensionPixelSize(R.styleable.WaTextViewDrawable_drawableBottomWidth, 0);
        leftHeight = attributes.getDimensionPixelSize(R.styleable.WaTextViewDrawable_drawableLeftHeight, 0);
        topHeight = attributes.getDimensionPixelSize(R.styleable.WaTextViewDrawable_drawableTopHeight, 0);
        rightHeight = attributes.getDimensionPixelSize(R.styleable.WaTextViewDrawable_drawableRightHeight, 0);
        bottomHeight = attributes.getDimensionPixelSize(R.styleable.WaTextViewDrawable_drawableBottomHeight, 0);
        // Defaults to true when the attribute is absent.
        alignCenter = attributes.getBoolean(R.styleable.WaTextViewDrawable_isAliganCenter, true);
        // Recycled after the last read, so the typed array must not be used after this point.
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Indices 0 to 3 are left, top, right and bottom, the same order as layoutDrawable's
        // position switch.
        Drawable left = compoundDrawables[0], top = compoundDrawables[1],
                right = compoundDrawables[2], bottom = compoundDrawables[3];
        if (left != null) {
            layoutDrawable(left, 0, leftWidth, leftHeight);
        }
        if (top != null) {
            layoutDrawable(top, 1, topWidth, topHeight);
        }
        if (right != null) {
            layoutDrawable(right, 2, rightWidth, rightHeight);
        }
        if (bottom != null) {
            layoutDrawable(bottom, 3, bottomWidth, bottomHeight);
        }
        // Setting the same drawables again makes the TextView pick up the bounds set above.
        setCompoundDrawables(left, top, right, bottom);
    }

    private void layoutDrawable(Drawable drawable, int position, int width, int height) {
        width = width == 0 ? drawable.getIntrinsicWidth() : width;
        height = height == 0 ? drawable.getIntrinsicHeight() : height;
        int top, bottom, left, right;
        switch (position) {
            case 0:
            case 2:
                // Example: with 3 lines of 40 px, top = -3*40/2 + 40/2 = -60 + 20 = -40. This
                // lifts a drawable centered on the text block so that it centers on the first
                // line.
                top = alignCenter ? 0 : (-getLineCount() * getLineHeight() / 2 + getLineHeight() / 2);
                bottom = top + height;
                left = 0;
                right = width;
                break;
            case 1:
            case 3:
                // Example: a 300 px wide view and a 40 px drawable give left = -150 + 20 = -130,
                // moving the drawable from the center to the left edge.
                left = alignCenter ? 0 : (-viewWidth / 2 + width / 2);
                right = left + width;
                top = 0;
                bottom = top + height;
                break;
            default:
                left = top = right = bottom = 0;
        }

        drawable.setBounds(left, top, right, bottom);
    }
}
