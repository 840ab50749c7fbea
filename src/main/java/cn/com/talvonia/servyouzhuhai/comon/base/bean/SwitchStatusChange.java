/*
 * Applies one tab's styling. Selecting swaps the icon between two drawable ids and the label
 * colour between two colour resources. The red-dot view is shown or made invisible, either by a
 * flag or by a count.
 */
package cn.com.talvonia.servyouzhuhai.comon.base.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

public class SwitchStatusChange extends BaseViewStatusChange {
    public ImageView ivLinkImageView = null;
    public TextView tvLinkTextView = null;
    public TextView tvLinkPoint = null;
    /**
     * Resource ids. Selection styling applies only when both ids are positive, so the -1 defaults,
     * or a zero id, leave the tab untouched.
     */
    public Integer selectRes = -1, unselectRes = -1;

    public SwitchStatusChange(ImageView ivLinkImageView, TextView tvLinkTextView, TextView tvLinkPoint, Integer selectRes, Integer unselectRes) {
        this.ivLinkImageView = ivLinkImageView;
        this.tvLinkTextView = tvLinkTextView;
        this.tvLinkPoint = tvLinkPoint;
        this.selectRes = selectRes;
        this.unselectRes = unselectRes;
    }

    @Override
    public void selectStatusChange(boolean isSelect) {
        // Example: selectRes 0 means neither branch runs, so both icon and label keep their
        // current look; the label is recoloured only when the image view is also present.
        if (ivLinkImageView != null && selectRes > 0 && unselectRes > 0) {
            if (isSelect) {
                ivLinkImageView.setImageResource(selectRes);
                tvLinkTextView.setTextColor(tvLinkTextView.getContext().getResources().getColor(R.color.progress_main_color));
            } else {
                ivLinkImageView.setImageResource(unselectRes);
                tvLinkTextView.setTextColor(tvLinkTextView.getContext().getResources().getColor(R.color.tab_select_un));
            }
        }
    }

    @Override
    public void pointStatusChange(boolean isShow) {
        if (tvLinkPoint != null) {
            if (isShow) {
                tvLinkPoint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the dot's space in the layout, so the tab does
                // not shift when the dot toggles.
                tvLinkPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void pointStatusChange(int count) {
        if (tvLinkPoint != null) {
            // Example: a count of 3 shows "3"; zero or a negative count hides the dot and leaves
            // its old text in place.
            if (count > 0) {
                tvLinkPoint.setVisibility(View.VISIBLE);
                tvLinkPoint.setText(count + "");
            } else {
                tvLinkPoint.setVisibility(View.INVISIBLE);
            }
        }
    }
}
