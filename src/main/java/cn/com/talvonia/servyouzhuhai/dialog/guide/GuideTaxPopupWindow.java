/*
 * Single-step version of the guide: it cuts one hole in the mask, puts one tip image centred under
 * it, and closes on the first tap on the mask. setPositionList needs at least one {left, top,
 * right, bottom} entry and applies entry 0 at once. There is no step counter here, so every tap
 * ends the guide.
 */
package cn.com.talvonia.servyouzhuhai.dialog.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GuideTaxPopupWindow extends PopupWindow {

    private MaskPierceView maskPierceView;
    private Context context;
    private int step = 0;

    private ImageView tips;

    private int left, top, right, bottom;

    /**
     * Only entry 0 is read, as {left, top, right, bottom} in pixels.
     */
    private List<int[]> positions;

    public GuideTaxPopupWindow(Context context) {
        super(context);
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_guide_tax, null);

        initView(layout);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(com.talvonia.bundle.scan.R.color.transparent));
    }

    private void initView(View layout) {
        maskPierceView = (MaskPierceView) layout.findViewById(R.id.maskPierceView);
        maskPierceView.setOnClickListener(onClickListener);
        // The single tip uses the tips_7 view from this layout.
        tips = (ImageView) layout.findViewById(R.id.tips_7);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view == maskPierceView) {
                // Any tap on the mask ends the guide, since there is no further step.
                GuideTaxPopupWindow.this.dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void setPositionList(List<int[]> list) {
        this.positions = list;
        showGuideByStep(0);
    }

    public void setPosition(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        maskPierceView.setPosition(left, top, right, bottom);
    }

    public void setPosition(int[] position) {
        this.left = position[0];
        this.top = position[1];
        this.right = position[2];
        this.bottom = position[3];

        maskPierceView.setPosition(left, top, right, bottom);
    }

    private void showGuideByStep(int step) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only step 0 places the tip; any other value leaves the tip where it is, but the hole
        // still moves to that index.
        switch (step) {
            case 0:
                rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The tip's top is aligned with the hole's bottom edge, so it hangs centred just
                // below the highlight.
                rp.topMargin = positions.get(step)[3];
                tips.setLayoutParams(rp);
                break;
            default:
                break;
        }
        setPosition(positions.get(step));
        // A redraw is forced because setPosition only stores the rectangle in the mask.
        maskPierceView.postInvalidate();
    }
}
