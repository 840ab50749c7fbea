/*
 * Page for the BLE ID-card step: inflates its layout and exposes only the read button, whose click
 * action is supplied by the caller through setBtnListener after initViews has found the button.
 */
package cn.obdavio.sdk.wiiauth.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;

public class ReadIdCardBlePage extends BasePage {

    private Button readButton;

    public ReadIdCardBlePage(Context context) {
        super(context);
    }

    public ReadIdCardBlePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadIdCardBlePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateView() {
        return R.layout.wa_page_read_idcard_ble;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.readButton = findViewById(R.id.btn_read_idcard);
    }

    /**
     * Replaces any earlier listener; readButton must already be found by initViews.
     */
    public void setBtnListener(View.OnClickListener listener) {
        this.readButton.setOnClickListener(listener);
    }
}
