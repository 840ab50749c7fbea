/*
 * Horizontal bar of up to three equally weighted tabs built from XML attributes. Thin dividers
 * appear on both sides of the second tab only when three tabs are built. Each tab is a
 * TitleTextView whose state sets its colors and whether it is enabled. The bar starts with the
 * first tab in DISABLE and the others in NORMAL, and it blocks repeat clicks for 400 ms. The
 * runtime setters mostly check that a tab exists. The third tab and the dividers can be hidden and
 * shown again through setTitles.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.obdavio.sdk.wiiauth.R;

public class TitleBar extends LinearLayout {
    /**
     * Density is truncated to an int, so a density of 2.75 counts as 2. It is used only for the
     * divider width.
     */
    private final int density;
    private TitleTextView firstTitleView, secondTitleView, thirdTitleView;
    private View firstLine, secondLine;
    /**
     * Number of tabs that were built, taken from which title attributes are non-empty.
     */
    private int titleCount;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        density = (int) getResources().getDisplayMetrics().density;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WaTitleBar);

        // the last non-empty title decides how many titles are shown
        String firstTitle = attributes.getString(R.styleable.WaTitleBar_firstTitle);
        // When every title is empty, the starting value of 3 is kept, so three tabs with null text
        // are built. With only the second title set, two tabs are built.
        titleCount = 3;
        if (!TextUtils.isEmpty(firstTitle)) {
            titleCount = 1;
        }
        String secondTitle = attributes.getString(R.styleable.WaTitleBar_secondTitle);
        if (!TextUtils.isEmpty(secondTitle)) {
            titleCount = 2;
        }
        String thirdTitle = attributes.getString(R.styleable.WaTitleBar_thirdTitle);
        if (!TextUtils.isEmpty(thirdTitle)) {
            titleCount = 3;
        }
        if (titleCount == 0) {
            return;
        }
        float titleSize = attributes.getDimension(R.styleable.WaTitleBar_titleSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        // All tabs share this one object with width 0 and weight 1, so they split the width left
        // over by the dividers equally.
        LinearLayout.LayoutParams titleLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (titleCount > 0) {
            firstTitleView = new TitleTextView(context);
            firstTitleView.setId(R.id.title_first);
            firstTitleView.setLayoutParams(titleLayoutParams);
            firstTitleView.setText(firstTitle);
            firstTitleView.setGravity(Gravity.CENTER);
            firstTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            addView(firstTitleView);
        }
        if (titleCount == 3) {
            // The divider is half a density unit wide but never under 1 px. Density 3 gives (int)
            // 1.5 = 1 px, and density 4 gives 2 px.
            LayoutParams lineLayoutParams = new LayoutParams(Math.max(1, (int) (density * 0.5f)),
                    ViewGroup.LayoutParams.MATCH_PARENT);

            firstLine = new View(context);
            firstLine.setLayoutParams(lineLayoutParams);
            firstLine.setId(R.id.line_first);
            firstLine.setBackgroundColor(ContextCompat.getColor(context, R.color.wa_line_label));
            addView(firstLine);
        }
        if (titleCount > 1) {
            secondTitleView = new TitleTextView(context);
            secondTitleView.setId(R.id.title_second);
            secondTitleView.setLayoutParams(titleLayoutParams);
            secondTitleView.setText(secondTitle);
            secondTitleView.setGravity(Gravity.CENTER);
            secondTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            addView(secondTitleView);
        }
        if (titleCount == 3) {
            LayoutParams lineLayoutParams = new LayoutParams(Math.max(1, (int) (density * 0.5f)),
                    ViewGroup.LayoutParams.MATCH_PARENT);

            secondLine = new View(context);
            secondLine.setLayoutParams(lineLayoutParams);
            secondLine.setId(R.id.line_second);
            secondLine.setBackgroundColor(ContextCompat.getColor(context, R.color.wa_line_label));
            addView(secondLine);
        }
        if (titleCount > 2) {
            thirdTitleView = new TitleTextView(context);
            thirdTitleView.setId(R.id.title_third);
            thirdTitleView.setLayoutParams(titleLayoutParams);
            thirdTitleView.setText(thirdTitle);
            thirdTitleView.setGravity(Gravity.CENTER);
            thirdTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            addView(thirdTitleView);
        }
        attributes.recycle();
        // Starting look: the first tab is disabled with swapped colors, and the other tabs are
        // normal and clickable.
        setTitleStates(TitleTextView.DISABLE, TitleTextView.NORMAL, TitleTextView.NORMAL);
        // Passes the delay on to each tab that was built.
        setDisableClickTime(400);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setDisableClickTime(int clickTime) {
        // Only positive times are applied here. Zero or a negative value leaves every tab's
        // current delay unchanged.
        if (clickTime > 0) {
            if (firstTitleView != null) {
                firstTitleView.setDisableClickTime(clickTime);
            }
            if (secondTitleView != null) {
                secondTitleView.setDisableClickTime(clickTime);
            }
            if (thirdTitleView != null) {
                thirdTitleView.setDisableClickTime(clickTime);
            }
        }
    }

    /**
     * This also clears the third tab's click listener, so setThirdListener must be called again
     * after the tab is shown.
     */
    private void hideThirdTitle() {
        if (thirdTitleView != null) {
            thirdTitleView.setOnClickListener(null);
            thirdTitleView.setVisibility(GONE);
        }
        if (firstLine != null) {
            firstLine.setVisibility(GONE);
        }
        if (secondLine != null) {
            secondLine.setVisibility(GONE);
        }
    }

    /**
     * Shows the third tab and both dividers. It doesn't restore the listener that hideThirdTitle
     * cleared.
     */
    private void showThirdTitle() {
        if (thirdTitleView != null) {
            thirdTitleView.setVisibility(VISIBLE);
        }
        if (firstLine != null) {
            firstLine.setVisibility(VISIBLE);
        }
        if (secondLine != null) {
            secondLine.setVisibility(VISIBLE);
        }
    }

    /**
     * The two-argument form leaves the third tab's state as it is.
     */
    public final void setTitleStates(int firstState, int secondState) {
        if (firstTitleView != null) {
            firstTitleView.setState(firstState);
        }
        if (secondTitleView != null) {
            secondTitleView.setState(secondState);
        }
    }

    public final void setTitleStates(int firstState, int secondState, int thirdState) {
        if (firstTitleView != null) {
            firstTitleView.setState(firstState);
        }
        if (secondTitleView != null) {
            secondTitleView.setState(secondState);
        }
        if (thirdTitleView != null) {
            thirdTitleView.setState(thirdState);
        }
    }

    public final void setTitleResources(int firstTitleResId, int secondTitleResId) {
        Resources resources = getResources();
        // Calling toString drops any styling from the resource text.
        String firstTitle = resources.getText(firstTitleResId).toString();
        String secondTitle = resources.getText(secondTitleResId).toString();
        // A null third title hides the third tab and the dividers.
        setTitles(firstTitle, secondTitle, null);
    }

    public final void setTitles(String firstTitle, String secondTitle, String thirdTitle) {
        if (firstTitleView != null) {
            firstTitleView.setText(firstTitle);
        }
        if (secondTitleView != null) {
            secondTitleView.setText(secondTitle);
        }
        // The third tab is shown only when the title is non-null and the tab was built. Every
        // other case runs hideThirdTitle.
        if (thirdTitle != null && thirdTitleView != null) {
            showThirdTitle();
            thirdTitleView.setText(thirdTitle);
        } else {
            hideThirdTitle();
        }
    }

    public void setTitleFirstText(int resId) {
        firstTitleView.setText(resId);
    }

    /**
     * Requires a second tab, which means titleCount must be at least 2.
     */
    public void setTitleSecondText(int resId) {
        secondTitleView.setText(resId);
    }

    public void setTitleFirstText(String text) {
        firstTitleView.setText(text);
    }

    public void setTitleSecondText(String text) {
        secondTitleView.setText(text);
    }

    /**
     * Does nothing when there is no third tab. Unlike setTitles, it never changes visibility.
     */
    public void setTitleThirdText(String text) {
        if (thirdTitleView != null) {
            thirdTitleView.setText(text);
        }
    }

    /**
     * The listener runs through TitleTextView.performClick, which blocks later clicks for the
     * tab's delay.
     */
    public void setFirstListener(OnClickListener firstListener) {
        if (firstTitleView != null) {
            firstTitleView.setOnClickListener(firstListener);
        }
    }

    public void setSecondListener(OnClickListener secondListener) {
        if (secondTitleView != null) {
            secondTitleView.setOnClickListener(secondListener);
        }
    }

    public void setThirdListener(OnClickListener thirdListener) {
        if (thirdTitleView != null) {
            thirdTitleView.setOnClickListener(thirdListener);
        }
    }

    /**
     * Tab that maps four state constants to colors and an enabled flag. It shows PRESS while a
     * finger is down on a NORMAL tab and ignores taps for clickDelayMs after each click.
     */
    public static class TitleTextView extends AppCompatTextView {
        public static final int DISABLE = 10, DISABLE_CLICK = 11, NORMAL = 12, PRESS = 13;

        /**
         * state starts at 0, which matches no constant, until setState is first called.
         */
        private int state, clickDelayMs = 400;
        private int normalBgColor, disabledBgColor, normalTextColor,
                pressedBgColor;

        public TitleTextView(Context context) {
            this(context, null);
        }

        public TitleTextView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setClickable(true);
            normalBgColor = ContextCompat.getColor(context, R.color.wa_main_default);
            disabledBgColor = ContextCompat.getColor(context, R.color.wa_disable);
            normalTextColor = Color.WHITE;
            pressedBgColor = ContextCompat.getColor(context, R.color.wa_main_dark);
        }

        @Override
        public boolean performClick() {
            // Turning clickable off makes the view ignore taps until the posted reset runs. With
            // 400 ms, a second tap 200 ms after the first is dropped.
            setClickable(false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setClickable(true);
                }
            }, clickDelayMs);
            return super.performClick();
        }

        public void setState(int theState) {
            state = theState;
            switch (theState) {
                case DISABLE:
                    // DISABLE swaps the colors, putting the main color as text on a white
                    // background, and also disables the tab.
                    setTextColor(normalBgColor);
                    setBackgroundColor(normalTextColor);
                    setEnabled(false);
                    break;
                case DISABLE_CLICK:
                    setTextColor(normalTextColor);
                    setBackgroundColor(disabledBgColor);
                    setEnabled(false);
                    break;
                case NORMAL:
                    setTextColor(normalTextColor);
                    setBackgroundColor(normalBgColor);
                    setEnabled(true);
                    break;
                // PRESS changes only the colors and leaves the enabled flag as it is.
                case PRESS:
                    setTextColor(normalTextColor);
                    setBackgroundColor(pressedBgColor);
                    break;
            }
        }

        public void setDisableClickTime(int clickTime) {
            // Zero is accepted here and means clickability is restored with no delay. Negative
            // values keep the previous delay.
            if (clickTime >= 0) {
                clickDelayMs = clickTime;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a NORMAL tab turns to PRESS, so disabled tabs keep their look.
                    if (state == NORMAL) {
                        setState(PRESS);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == PRESS) {
                        setState(PRESS);
                    }
                    break;
                // Up, cancel and any other action return a PRESS tab to NORMAL before the
                // superclass handles the event, so the click happens after the normal colors are
                // restored.
                default:
                    if (state == PRESS) {
                        setState(NORMAL);
                    }
            }
            return super.onTouchEvent(event);
        }
    }
}
