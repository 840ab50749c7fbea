/*
 * Failure screen with a retry button and two texts: a hint whose reason string depends on
 * SdkConfig.getLiveType(), and a title hint. "senseTime" and "lansaTec" each pick their own
 * reason, while any other type leaves the layout's text in place. setTvTitleHint either appends a
 * code to the title or switches both texts to the cancel message, and resetHintViews restores the
 * defaults, so callers reset before annotating again.
 */
package cn.obdavio.sdk.wiiauth.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.base.BasePage;

import java.util.Locale;

public class LvdtFailPage extends BasePage {

    private Button retryButton;
    private TextView hintView;
    private TextView titleHintView;

    public LvdtFailPage(Context context) {
        super(context);
    }

    public LvdtFailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LvdtFailPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateView() {
        return R.layout.wa_page_lvdt_fail;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.retryButton = findViewById(R.id.btn_detect_again);
        this.hintView = findViewById(R.id.tv_hint);
        this.titleHintView = findViewById(R.id.tv_title_hint);

        // Only these two types change the hint; others keep whatever the layout inflates.
        switch (SdkConfig.getLiveType()) {
            case "senseTime":
                hintView.setText(R.string.wa_lvdt_fail_reason);
                break;

            case "lansaTec":
                hintView.setText(R.string.wa_lvdt_fail_reason_by_cloud_walk);
                break;

            default:
                break;
        }
    }

    public final void resetHintViews() {
        // Unlike initViews, this also sets the title, undoing any appended code or cancel text.
        this.titleHintView.setText(getContext().getString(R.string.wa_default_lvdt_fail_title_hint));
        switch (SdkConfig.getLiveType()) {
            case "senseTime":
                hintView.setText(R.string.wa_lvdt_fail_reason);
                break;

            case "lansaTec":
                hintView.setText(R.string.wa_lvdt_fail_reason_by_cloud_walk);
                break;

            default:
                break;
        }
        // Undoes the horizontal centring that codes 711 and 712 apply to the hint.
        hintView.setGravity(Gravity.NO_GRAVITY);
    }


    /**
     * Codes 711 and 712 show the cancel text in both views, with the hint centred horizontally.
     * Any other code is appended to the current title, e.g. "title" with 705 gives "title(705)".
     * Repeated calls keep appending unless resetHintViews() runs first.
     */
    public void setTvTitleHint(int code) {
        if (code != 712 && code != 711) {
            this.titleHintView.setText(String.format(Locale.CHINA, "%s(%d)", titleHintView.getText(), code));
        } else {
            this.hintView.setGravity(Gravity.CENTER_HORIZONTAL);
            this.hintView.setText(getContext().getString(R.string.wa_lvdt_cancel));
            this.titleHintView.setText(getContext().getString(R.string.wa_lvdt_cancel));
        }
    }

    /**
     * Retry behaviour is left to the caller; without a listener the button does nothing here.
     */
    public void setBtnListener(View.OnClickListener listener) {
        this.retryButton.setOnClickListener(listener);
    }

    public void setFailTips(String failMessage) {
        // Replaces the live-type reason but keeps the current gravity.
        hintView.setText(failMessage);
    }
}
