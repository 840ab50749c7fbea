package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPicker of the date dialog that tells the height of one item (itemHeight), so the date
 * view can scroll it by whole items. The picker shows three items, so one is a third of its
 * height; it is 0 until the picker is laid out.
 */
public class AuthNumberPicker extends NumberPicker {

    private static final int VISIBLE_ITEMS = 3;

    public int itemHeight;

    public AuthNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        itemHeight = (bottom - top) / VISIBLE_ITEMS;
    }
}
