/*
 * Sizes the view by the height it is offered and the drawable's intrinsic proportions, ignoring
 * the width constraint.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 以高度为准，按图片宽高比计算宽度的 ImageView
 **/
public class ScaleYImageView extends ImageView {
    protected Context mContext;
    public ScaleYImageView(Context context) {
        super(context);
        mContext = context;
    }

    public ScaleYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ScaleYImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no drawable there is no ratio to use, so measuring falls back to ImageView.
        if (getDrawable() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The height size is used whatever the spec mode, and the width spec is never read.
        int sizeY = MeasureSpec.getSize(heightMeasureSpec);
        // Example: 200 px high with a 300×150 drawable gives 200 × 300 / 150 = 400 px wide;
        // integer division truncates.
        int sizeX = sizeY * getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
        setMeasuredDimension(sizeX, sizeY);
    }

}
