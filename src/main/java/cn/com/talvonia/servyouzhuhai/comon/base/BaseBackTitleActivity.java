/*
 * Base activity that wires a simple title bar found by fixed view ids. initTitle shows a centre
 * title from a string or a string resource id and, by default, a left icon whose click finishes
 * the activity. The layout must contain tv_title_center and iv_title_left before initTitle is
 * called.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.base.mvp.imp.SYBaseActivity;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BaseBackTitleActivity extends SYBaseActivity implements View.OnClickListener {

    public void initTitle() {
        initTitle("", true);
    }

    public void initTitle(Object title) {
        initTitle(title, true);
    }

    /**
     * A blank string or an object of another type leaves the title view's visibility unchanged; an
     * Integer is taken as a string resource id.
     */
    public void initTitle(Object title, boolean isShowLeft) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        if (title != null) {
            if (title instanceof String && !StringUtil.isBlank((String) title)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText((CharSequence) title);
            } else if (title instanceof Integer) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText((int) title);
            }
        }
        // When isShowLeft is false the icon is not hidden here; it keeps its layout visibility and
        // gets no click listener.
        if (isShowLeft) {
            iv_title_left.setVisibility(View.VISIBLE);
            iv_title_left.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click handling for the click instrumentation.
        NBSActionInstrumentation.onClickEventEnter(v, this);
         if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void handleMsg(Message msg) {

    }
}
