/*
 * A notification bar view that inflates its layout into itself and starts hidden. display(true)
 * makes it visible and slides it down from above; display(false) hides it at once, with no
 * animation.
 */
package cn.com.talvonia.servyouzhuhai.comon.notify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

public class NotifyShowView extends RelativeLayout {
    /**
     * Animation length in milliseconds, which is the unit TranslateAnimation.setDuration expects.
     */
    private static final int    DURATION_TIME = 2000;
    private              String notifyId      = "";
    private TextView tv_notify_txt;

    public NotifyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void getParams(Context context, AttributeSet attrs) {

    }

    private void initView(Context context, AttributeSet attrs) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_default_notify_bar, this);
        tv_notify_txt = (TextView) layout.findViewById(R.id.tv_notify_txt);
        setVisibility(GONE);
    }

    public void display(boolean isDisplay){
        if(isDisplay){
            setVisibility(VISIBLE);
            doAction();
        }else {
            setVisibility(GONE);
        }
    }

    public void doAction() {
        // The bar starts one full view height above its resting place and ends at 0. If the view
        // has never been laid out, getHeight() is 0, so the bar appears without visible movement.
        TranslateAnimation ta = new TranslateAnimation(0, 0, -getHeight(),0);
        ta.setDuration(DURATION_TIME);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        this.startAnimation(ta);
    }
}
