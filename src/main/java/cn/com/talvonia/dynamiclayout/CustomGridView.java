/*
 * A GridView that, after setResetHeight(true), measures itself tall enough for all rows instead of
 * taking the height its parent offers.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可展开全部高度的GridView：resetHeight时按全部内容测量高度，用于嵌在滚动容器中
 */
public class CustomGridView extends GridView {

    private boolean isResetHeight;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResetHeight(boolean resetHeight) {
        isResetHeight = resetHeight;
        // requestLayout makes the new flag take effect on the next layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isResetHeight) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top
            // two bits hold the mode; with AT_MOST the grid sizes itself to its content.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
