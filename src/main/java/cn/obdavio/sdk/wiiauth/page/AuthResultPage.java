/*
 * Shows an authentication outcome as up to five label/status rows, a result image and an optional
 * failure reason. initViews binds the views and loads the failure colour and text. Then one
 * setAuth… method per flow labels the rows, shows or hides them, and reads a mode string in which
 * each character position holds one check, with '0' meaning passed. A failed check gets the
 * failure text and colour and switches the image to the failure seal, while passed rows and the
 * image keep the layout's content. The button's text and click handler are set separately.
 */
package cn.obdavio.sdk.wiiauth.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AuthResultPage extends BasePage {
    /**
     * Package-private view fields, null until initViews binds them; every setter below
     * dereferences them, so none may be called earlier.
     */
    Button button;
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;
    TextView fifthText;
    TextView firstStatus;
    TextView secondStatus;
    TextView thirdStatus;
    TextView fourthStatus;
    TextView fifthStatus;
    ImageView resultImage;
    RelativeLayout contentLayout;
    TextView failReasonText;
    /**
     * Colour and text applied to a failed status row, read once in initViews from wa_text_default
     * and wa_fail.
     */
    private int failColor;
    private String failMessage;

    public AuthResultPage(Context context) {
        super(context);
    }

    public AuthResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthResultPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getInflateView() {
        return R.layout.wa_page_auth_result;
    }

    /**
     * Runs the base setup before looking up any views, then caches the failure colour and text so
     * every setter reuses the same values.
     */
    @Override
    public final void initViews() {
        super.initViews();
        button = findViewById(R.id.btn);
        firstText = findViewById(R.id.tx_first);
        secondText = findViewById(R.id.tx_second);
        thirdText = findViewById(R.id.tx_third);
        fourthText = findViewById(R.id.tx_forth);
        fifthText = findViewById(R.id.tx_fifth);
        firstStatus = findViewById(R.id.tv_first);
        secondStatus = findViewById(R.id.tv_second);
        thirdStatus = findViewById(R.id.tv_third);
        fourthStatus = findViewById(R.id.tv_forth);
        fifthStatus = findViewById(R.id.tv_fifth);
        resultImage = findViewById(R.id.img_result);
        contentLayout = findViewById(R.id.layout_content);
        failReasonText = findViewById(R.id.tv_failReason);
        failColor = ContextCompat.getColor(getContext(), R.color.wa_text_default);
        failMessage = getContext().getString(R.string.wa_fail);

    }

    /**
     * Three-check flow. A null or empty mode fails all three rows and returns. Otherwise mode
     * needs at least three characters, since charAt(2) throws StringIndexOutOfBoundsException on
     * shorter strings. Example: "010" marks one check failed and switches the image, leaving the
     * first row untouched.
     */
    public void setAuth22Result(String mode) {
        firstText.setText("实名校验");
        secondText.setText("认证码校验");
        thirdText.setText("人像比对");
        if (TextUtils.isEmpty(mode)) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
            secondStatus.setTextColor(failColor);
            secondStatus.setText(failMessage);
            thirdStatus.setTextColor(failColor);
            thirdStatus.setText(failMessage);
            return;
        }
        boolean shiming = mode.charAt(0) == '0';
        boolean codeMode = mode.charAt(1) == '0';
        boolean imageRenzheng = mode.charAt(2) == '0';
        // Any single non-'0' digit is enough to show the failure seal; the image is never reset to
        // a success drawable here.
        if (!shiming || !codeMode || !imageRenzheng) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
        }
        // The first row is marked failed when the real-name check fails.
        if (!shiming) {
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
        }
        if (!imageRenzheng) {
            secondStatus.setTextColor(failColor);
            secondStatus.setText(failMessage);
        }
        if (!codeMode) {
            thirdStatus.setTextColor(failColor);
            thirdStatus.setText(failMessage);
        }
    }

    /**
     * Single-check flow: rows two and three are hidden and only the first character of mode is
     * read, so a one-character mode such as "1" suffices and marks the first row failed.
     */
    public void setAuth64Result(String mode) {
        thirdText.setVisibility(GONE);
        thirdStatus.setVisibility(GONE);
        secondText.setVisibility(GONE);
        secondStatus.setVisibility(GONE);
        firstText.setText("实名校验");
        if (TextUtils.isEmpty(mode)) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
            return;
        }
        boolean shiming = mode.charAt(0) == '0';
        if (!shiming) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
        }
        if (!shiming) {
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
        }
    }

    //0-实名校验，1-人像校验
    public void setAuth66Result(String mode) {
        // Two-check flow using rows one and two, with row three hidden. Mode needs at least two
        // characters: position 0 drives row one and position 1 drives row two. Example: "01" keeps
        // row one, fails row two and shows the failure seal.
        thirdText.setVisibility(GONE);
        thirdStatus.setVisibility(GONE);
        firstText.setText("实名校验");
        secondText.setText("人像校验");
        if (TextUtils.isEmpty(mode)) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
            secondStatus.setTextColor(failColor);
            secondStatus.setText(failMessage);
            return;
        }
        boolean shiming = mode.charAt(0) == '0';
        boolean renxiang = mode.charAt(1) == '0';
        if (!shiming || !renxiang) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
        }
        if (!shiming) {
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
        }
        if (!renxiang) {
            secondStatus.setTextColor(failColor);
            secondStatus.setText(failMessage);
        }
    }

    //0-实名校验，1-人像比对
    public void setAuth66InputAndPicture(String mode) {
        // Uses rows one and five and sets every row's visibility explicitly, hiding rows two to
        // four, so the result does not depend on what an earlier setAuth… call on this page left
        // visible. Position 1 of mode drives row five here.
        firstText.setText("实名校验");
        fifthText.setText("人像比对");
        secondText.setVisibility(GONE);
        secondStatus.setVisibility(GONE);
        thirdText.setVisibility(GONE);
        thirdStatus.setVisibility(GONE);
        fourthText.setVisibility(GONE);
        fourthStatus.setVisibility(GONE);
        fifthText.setVisibility(VISIBLE);
        fifthStatus.setVisibility(VISIBLE);
        firstText.setVisibility(VISIBLE);
        firstStatus.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(mode)) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
            fifthStatus.setTextColor(failColor);
            fifthStatus.setText(failMessage);
            return;
        }
        boolean shiming = mode.charAt(0) == '0';
        boolean renxiang = mode.charAt(1) == '0';
        if (!shiming || !renxiang) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
        }
        if (!shiming) {
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
        }
        if (!renxiang) {
            fifthStatus.setTextColor(failColor);
            fifthStatus.setText(failMessage);
        }
    }

    //0-实名校验，1-人像比对
    public void setAuth66DecAndPicture(String mode) {
        // Shows rows one, four and five. Position 0 drives row one and position 1 drives row four,
        // while row five gets a label but this method never changes its status, including when
        // mode is empty.
        firstText.setText("实名校验");
        fourthText.setText("人像比对");
        fifthText.setText("身份证识别");
        firstText.setVisibility(VISIBLE);
        firstStatus.setVisibility(VISIBLE);
        secondText.setVisibility(GONE);
        secondStatus.setVisibility(GONE);
        thirdText.setVisibility(GONE);
        thirdStatus.setVisibility(GONE);
        fourthText.setVisibility(VISIBLE);
        fourthStatus.setVisibility(VISIBLE);
        fifthText.setVisibility(VISIBLE);
        fifthStatus.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(mode)) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
            fourthStatus.setTextColor(failColor);
            fourthStatus.setText(failMessage);
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
            return;
        }
        boolean shiming = mode.charAt(0) == '0';
        boolean renxiang = mode.charAt(1) == '0';
        if (!shiming || !renxiang) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
        }
        if (!shiming) {
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
        }
        if (!renxiang) {
            fourthStatus.setTextColor(failColor);
            fourthStatus.setText(failMessage);
        }
    }

    /**
     * Three-check flow whose first position also accepts '4'. Because all three charAt calls run
     * before that test, mode still needs at least three characters even when it starts with '4'.
     */
    public void setAuth79Result(String mode) {
        firstText.setText("身份证识别");
        secondText.setText("网证及认证码校验");
        thirdText.setText("人像比对");
        if (TextUtils.isEmpty(mode)) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
            secondStatus.setTextColor(failColor);
            secondStatus.setText(failMessage);
            thirdStatus.setTextColor(failColor);
            thirdStatus.setText(failMessage);
            return;
        }
        boolean ocr = mode.charAt(0) == '0';
        boolean renzhengma = mode.charAt(1) == '0';
        boolean renxiang = mode.charAt(2) == '0';
        boolean OCRFail = mode.charAt(0) == '4';
        // A leading '4' fails all three rows and returns regardless of the other positions: "400"
        // shows three failed rows, whereas "100" marks only one.
        if (OCRFail) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
            firstStatus.setText(failMessage);
            firstStatus.setTextColor(failColor);
            secondStatus.setText(failMessage);
            secondStatus.setTextColor(failColor);
            thirdStatus.setText(failMessage);
            thirdStatus.setTextColor(failColor);
            return;
        }
        if (!ocr || !renzhengma || !renxiang) {
            resultImage.setImageResource(R.drawable.wa_img_seal_fail);
        }
        if (!ocr) {
            firstStatus.setTextColor(failColor);
            firstStatus.setText(failMessage);
        }
        if (!renxiang) {
            secondStatus.setTextColor(failColor);
            secondStatus.setText(failMessage);
        }
        if (!renzhengma) {
            thirdStatus.setTextColor(failColor);
            thirdStatus.setText(failMessage);
        }
    }

    /**
     * A null or empty msg leaves the reason text as it was; otherwise msg fills the placeholder of
     * the wa_auth_fail_reson format string.
     */
    public void setAuthFailReason(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            failReasonText.setText(getContext().getString(R.string.wa_auth_fail_reson, msg));
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setBtnText(int stringResId) {
        button.setText(stringResId);
    }

    /**
     * A null listener leaves any earlier click handler in place. The wrapper disables the clicked
     * button before delegating, so repeat taps are ignored, and nothing in this class enables it
     * again.
     */
    public void setBtnListener(final View.OnClickListener listener) {
        if (listener != null) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Instrumentation enter and exit calls bracket the delegated click.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    view.setEnabled(false);

                    listener.onClick(view);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
