/*
 * Runs a six-step full-screen guide: a MaskPierceView dims the screen except for one highlighted
 * rectangle, and one of six tip images is placed near that rectangle. The caller passes a list of
 * {left, top, right, bottom} pixel rectangles to setPositionList, which shows step 0 right away.
 * Each tap on the mask moves to the next step, repositioning both the hole and the tip. A tap
 * while step 5 is showing closes the window. The list therefore needs six entries, and it must be
 * set before any tap, since showGuideByStep reads it.
 */
package cn.com.talvonia.servyouzhuhai.dialog.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.app.baseframework.util.DensityUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GuideHomePopupWindow extends PopupWindow {

    private MaskPierceView maskPierceView;
    private Context context;
    /**
     * Index of the step currently shown, from 0 to 5; only the click listener changes it.
     */
    private int step = 0;

    private ImageView tips_1, tips_2, tips_3, tips_4, tips_5, tips_6;

    /**
     * Last rectangle forwarded to the mask, in the same left, top, right, bottom order.
     */
    private int left, top, right, bottom;

    /**
     * Entry n is the rectangle highlighted at step n, read by index as {left, top, right, bottom}.
     */
    private List<int[]> positions;

    public GuideHomePopupWindow(Context context) {
        super(context);
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_guide_home, null);

        initView(layout);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Transparent background, so the only dimming comes from the mask's own drawing.
        setBackgroundDrawable(context.getResources().getDrawable(com.talvonia.bundle.scan.R.color.transparent));
    }

    private void initView(View layout) {
        maskPierceView = (MaskPierceView) layout.findViewById(R.id.maskPierceView);
        // Only the mask gets a click listener, so a tap anywhere on it moves the guide forward.
        maskPierceView.setOnClickListener(onClickListener);
        tips_1 = (ImageView) layout.findViewById(R.id.tips_1);
        tips_2 = (ImageView) layout.findViewById(R.id.tips_2);
        tips_3 = (ImageView) layout.findViewById(R.id.tips_3);
        tips_4 = (ImageView) layout.findViewById(R.id.tips_4);
        tips_5 = (ImageView) layout.findViewById(R.id.tips_5);
        tips_6 = (ImageView) layout.findViewById(R.id.tips_6);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view == maskPierceView) {
                // At step 5 the last tip is already showing, so this tap closes the window instead
                // of asking showGuideByStep for step 6, which has no case.
                if (step == 5) {
                    GuideHomePopupWindow.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                step++;
                showGuideByStep(step);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void setPositionList(List<int[]> list) {
        this.positions = list;
        // Only step 0 is shown here; the step field is left as it is.
        showGuideByStep(0);
    }

    /**
     * Stores the rectangle and hands it to the mask, which only records it; a redraw must be
     * triggered separately.
     */
    public void setPosition(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        maskPierceView.setPosition(left, top, right, bottom);
    }

    /**
     * Expects at least four elements in left, top, right, bottom order.
     */
    public void setPosition(int[] position) {
        this.left = position[0];
        this.top = position[1];
        this.right = position[2];
        this.bottom = position[3];

        maskPierceView.setPosition(left, top, right, bottom);
    }

    private void showGuideByStep(int step) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (step) {
            case 0:
                // Places the first tip centred horizontally, 102dp above the hole's top edge; for
                // example, top 800px at density 3 gives a margin of 800 - 306 = 494px.
                rp.topMargin = positions.get(step)[1] - DensityUtil.dp2px(102);
                rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tips_1.setLayoutParams(rp);
                break;
            case 1:
                // From step 1 on, each case hides the previous step's tip before showing its own.
                tips_1.setVisibility(View.GONE);
                tips_2.setVisibility(View.VISIBLE);
                rp.topMargin = positions.get(step)[1] - DensityUtil.dp2px(125);
                // Tips 2 and 3 sit 125dp above and 105dp to the left of the hole's top-left
                // corner.
                rp.leftMargin = positions.get(step)[0] - DensityUtil.dp2px(105);
                tips_2.setLayoutParams(rp);
                break;
            case 2:
                tips_2.setVisibility(View.GONE);
                tips_3.setVisibility(View.VISIBLE);
                rp.topMargin = positions.get(step)[1] - DensityUtil.dp2px(125);
                rp.leftMargin = positions.get(step)[0] - DensityUtil.dp2px(105);
                tips_3.setLayoutParams(rp);
                break;
            case 3:
                tips_3.setVisibility(View.GONE);
                tips_4.setVisibility(View.VISIBLE);
                rp.topMargin = positions.get(step)[1] - DensityUtil.dp2px(150);
                rp.leftMargin = positions.get(step)[0] - DensityUtil.dp2px(202);
                tips_4.setLayoutParams(rp);
                break;
            case 4:
                tips_4.setVisibility(View.GONE);
                tips_5.setVisibility(View.VISIBLE);
                // Tip 5 starts at the hole's bottom edge, so it hangs below the highlight, shifted
                // 202dp to the left.
                rp.topMargin = positions.get(step)[3];
                rp.leftMargin = positions.get(step)[0] - DensityUtil.dp2px(202);
                tips_5.setLayoutParams(rp);
                break;
            case 5:
                tips_5.setVisibility(View.GONE);
                tips_6.setVisibility(View.VISIBLE);
                // The last tip is centred horizontally under the hole's bottom edge.
                rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rp.topMargin = positions.get(step)[3];
                tips_6.setLayoutParams(rp);
                break;
        }
        // The hole moves to the same step's rectangle after the tip is placed; postInvalidate is
        // needed because setPosition only stores coordinates.
        setPosition(positions.get(step));
        maskPierceView.postInvalidate();
    }
}
