/*
 * Checks that a bottom compound drawable set with intrinsic bounds keeps those bounds through an
 * exact 200 by 100 measure and layout of TextViewDrawable.
 */
package cn.obdavio.sdk.wiiauth.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Compound drawables keep a size once the view is laid out. */
@RunWith(RobolectricTestRunner.class)
public class TextViewDrawableTest {

    @Test
    public void aBottomDrawableKeepsItsSize() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextViewDrawable text = new TextViewDrawable(host);
        text.setText("证件");
        GradientDrawable bottom = new GradientDrawable();
        // A GradientDrawable has no intrinsic size until setSize gives it one, so the expected
        // bounds run from 0,0 to 24,12.
        bottom.setSize(24, 12);
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bottom);

        text.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 200, 100);

        // Index 3 of getCompoundDrawables is the bottom drawable.
        assertEquals(new Rect(0, 0, 24, 12), text.getCompoundDrawables()[3].getBounds());
    }
}
