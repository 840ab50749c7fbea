/*
 * Collects an ID number, a name and an ID validity period, and enables the next button only once
 * all three are valid. The two CheckEditText fields report validity through the check callbacks.
 * The period comes from a lazily created DatePickDialog whose confirm callback copies its start
 * and end dates. Each of these reports re-evaluates the button. Pressing next hands the four
 * values to the InputListener, if one is set.
 */
package cn.obdavio.sdk.wiiauth.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.PasswordKeyboard;
import cn.obdavio.sdk.wiiauth.widget.CheckEditText;
import cn.obdavio.sdk.wiiauth.widget.DatePickDialog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Locale;

public class GaInputDataPage extends BasePage implements View.OnClickListener, CheckEditText.CheckListener, DatePickDialog.ConfirmListener {
    public RelativeLayout nameLayout;
    public LinearLayout idLayout;
    public CheckEditText idEditText;
    public RelativeLayout expiredLayout;
    /**
     * Validity flags, all false at construction. They are public, so outside code can change them,
     * but the button only re-reads them inside updateNextButton.
     */
    public boolean idNumValid;
    public boolean fullNameValid;
    public boolean dateValid;
    /**
     * Set from outside; when it is present and shown, it is hidden before the date dialog opens.
     */
    public PasswordKeyboard keyboard;
    private final Context context;
    private Button nextButton;
    private CheckEditText nameEditText;
    private TextView endTimeText;
    private String endDate;
    private String startDate;
    private DatePickDialog dateDialog;
    private InputListener listener;

    public GaInputDataPage(Context context) {
        this(context, null);
    }

    public GaInputDataPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GaInputDataPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public final void initViews() {
        super.initViews();
        nameLayout = findViewById(R.id.rl_name);
        idLayout = findViewById(R.id.ll_id);
        idEditText = findViewById(R.id.edt_id);
        nameEditText = findViewById(R.id.edt_name);
        expiredLayout = findViewById(R.id.rl_expiredTime);
        endTimeText = findViewById(R.id.tv_end_time);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        idEditText.setOnCheckListener(this);
        nameEditText.setOnCheckListener(this);
        expiredLayout.setOnClickListener(this);
    }

    @Override
    public int getInflateView() {
        return R.layout.wa_page_ga_input_data;
    }

    @Override
    public final void onIdCardChecked(boolean valid) {
        idNumValid = valid;
        updateNextButton();
    }

    @Override
    public final void onNameChecked(boolean valid) {
        fullNameValid = valid;
        updateNextButton();
    }

    public void setmListner(InputListener listener) {
        this.listener = listener;
    }

    private void updateNextButton() {
        nextButton.setEnabled(fullNameValid && idNumValid && dateValid);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no listener set, pressing next does nothing. startDate and endDate are null until a
        // date has been confirmed.
        if (v.getId() == R.id.btn_next) {
            if (listener != null) {
                listener.onInputComplete(idEditText.getText().toString(), nameEditText.getText().toString(), startDate, endDate);
            }
        } else if (v.getId() == R.id.rl_expiredTime) {
            if (keyboard != null && keyboard.keyboardShown) {
                keyboard.hide();
            }
            idEditText.clearFocus();
            // The dialog is built once on first use and then reused, with this page as its confirm
            // listener; onDetachedFromWindow clears it, so the next tap builds a fresh one.
            if (dateDialog == null) {
                dateDialog = new DatePickDialog(context);
                dateDialog.confirmListener = this;
            }
            dateDialog.show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public interface InputListener {
        void onInputComplete(String idNum, String name, String idCardStartTime, String idCardExpiredTime);
    }

    @Override
    public final void onConfirm() {
        endDate = dateDialog.endDate;
        startDate = dateDialog.startDate;
        Logger.d("zca", "idCardExpiredTime:" + endDate, "idCardStartTime:" + startDate);
        // If either date is missing, dateValid is cleared and the shown period text stays
        // unchanged, which can disable a button that was enabled before.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            dateValid = false;
        } else {
            dateValid = true;
            endTimeText.setText(String.format(Locale.CHINA, "%s-%s", formatDate(startDate), formatDate(endDate)));
        }
        // The dialog is dismissed whether or not the confirmed dates were valid.
        if (dateDialog != null && dateDialog.isShowing()) {
            dateDialog.dismiss();
        }

        updateNextButton();
    }

    /**
     * Splits the string after its fourth and sixth characters, so it needs at least six characters
     * or substring throws. "12345678" becomes "1234.56.78", null becomes empty, and the all-zero
     * value maps to the fixed long-term label.
     */
    private static String formatDate(String date) {
        if (date == null) return "";
        if (date.equals("00000000")) return "长期有效";
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6);
    }

    /**
     * Cancels a dialog that is still showing when the page leaves the window, then drops the
     * reference so a later click recreates it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dateDialog != null && dateDialog.isShowing()) {
            dateDialog.cancel();
        }
        dateDialog = null;
    }

}
