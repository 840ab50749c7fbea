/*
 * Grid view that, after its children are drawn, strokes light-grey separators along each cell's
 * right and bottom edges.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带分隔线的九宫格：在每格的右边和下边画线（每行最后一格不画右线）
 */
public class LineGridView extends CustomGridView {

    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        super(context);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke width stays 0, which Android draws as a one-pixel hairline.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#F0F0F0"));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the lines sit on top of them.
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // A non-positive column count draws nothing; it also keeps the modulo below from dividing
        // by zero.
        if (columns <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // The right line is skipped for the last cell of each row: with 3 columns, i = 2 and i
            // = 5 give (i + 1) % 3 == 0.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
        }
    }
}
