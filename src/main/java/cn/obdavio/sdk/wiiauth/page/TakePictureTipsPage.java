/*
 * Tips page shown before taking a picture: its single button forwards clicks to a listener the
 * caller sets later, wrapped in the click instrumentation enter and exit hooks. Because the
 * listener is read at click time, setBtnClickListener can be called before or after initViews.
 */
package cn.obdavio.sdk.wiiauth.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TakePictureTipsPage extends BasePage {

    private View.OnClickListener clickListener;

    public TakePictureTipsPage(Context context) {
        super(context);
    }

    public TakePictureTipsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakePictureTipsPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateView() {
        return R.layout.wa_page_take_picture_tips;
    }

    @Override
    public final void initViews() {
        super.initViews();

        Button takePicture = findViewById(R.id.btn_take_picture);
        // The listener is looked up on each click; while it is null the click does nothing beyond
        // the instrumentation hooks.
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Passing null turns the button's action off without removing the button's own handler.
     */
    public void setBtnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
