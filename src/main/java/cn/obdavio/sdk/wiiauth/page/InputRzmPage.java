/*
 * Two-stage entry screen for an 8-character code typed on a PasswordKeyboard bound to codeEdit.
 * The text watcher is the state machine: the first complete entry is kept, a fly-away animation
 * plays, the title changes and the field slides back in empty for a repeat. A complete repeat
 * enables the next button, and onClick compares the two entries, passing a match to nextListener
 * or resetting to the first stage with a mismatch message. In skip mode the first complete entry
 * goes straight to nextListener. initViews must run before setController, skipConfirm, setTips or
 * setBtnText, since they use its views.
 */
package cn.obdavio.sdk.wiiauth.page;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.voiceprompt.ValueCallback2;
import cn.obdavio.sdk.wiiauth.base.BaseActivity;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.PasswordKeyboard;
import cn.obdavio.sdk.wiiauth.widget.callback.Callback2;
import cn.obdavio.sdk.wiiauth.widget.PaperFlyAnimation;
import cn.obdavio.sdk.wiiauth.widget.RzmEditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class InputRzmPage extends BasePage implements View.OnClickListener {


    /**
     * Assigned only by setController; the watcher and onClick call hide() on it, so it must be set
     * before any entry reaches eight characters.
     */
    PasswordKeyboard keyboard;

    RzmEditText codeEdit;
    private TextView titleView;
    Button nextButton;

    /**
     * Holds the first complete entry; onClick compares it with secondInput, and the mismatch reset
     * sets all three strings to "".
     */
    String firstInput;
    String secondInput;
    /**
     * Set only when both entries match, just before it is passed to nextListener.
     */
    String confirmedInput;

    /**
     * True while the next complete entry counts as the first; set false once one arrives, and back
     * to true only by the mismatch reset.
     */
    boolean awaitingFirstInput = true;
    private ValueCallback2<String> nextListener;
    /**
     * Set by skipConfirm() and never cleared here.
     */
    private boolean skipConfirm;


    public InputRzmPage(Context context) {
        this(context, null);
    }

    public InputRzmPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputRzmPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateView() {
        return R.layout.wa_page_input_rzm;
    }

    @Override
    public final void initViews() {
        super.initViews();

        titleView = findViewById(R.id.tv_title);
        codeEdit = findViewById(R.id.edt_rzm);
        nextButton = findViewById(R.id.btn_next);


        // An 8-character code is entered twice unless confirmation is skipped
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();
                codeEdit.invalidate();
                // Any length other than 8 stops here; in the repeat stage or skip mode it also
                // disables next, so deleting one digit of a finished repeat blocks submission
                // until eight are typed again.
                if (text.length() != 8) {
                    if (!awaitingFirstInput || skipConfirm)
                        nextButton.setEnabled(false);
                    return;
                }

                if (awaitingFirstInput) {
                    // In skip mode the result is delivered on the eighth character without any
                    // click; later complete edits fall to the repeat branch because
                    // awaitingFirstInput is now false.
                    firstInput = s.toString();
                    awaitingFirstInput = false;
                    if (skipConfirm) {
                        keyboard.hide();
                        if (skipConfirm && nextListener != null) {
                            nextListener.onResult(firstInput);
                        }
                    } else {
                        // The fly-away runs on the grandparent; everything in this callback waits
                        // for it, since it is set as the animation's finishCallback.
                        playAnimation(new Callback2() {
                            @Override
                            public void invoke() {

                                keyboard.hide();
                                titleView.setText("请再次输入认证码*");
                                nextButton.setVisibility(VISIBLE);

                                // Y moves from -1 to 0 in the view's own height, so the parent
                                // slides down from one height above into place over 400 ms.
                                TranslateAnimation animation = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF,
                                        0,
                                        Animation.RELATIVE_TO_SELF,
                                        0,
                                        Animation.RELATIVE_TO_SELF,
                                        -1,
                                        Animation.RELATIVE_TO_SELF,
                                        0
                                );
                                animation.setDuration(400);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        if (codeEdit.getText() != null) {
                                            // Clearing fires afterTextChanged with empty text;
                                            // awaitingFirstInput is already false, so that call
                                            // disables next before the repeat starts.
                                            codeEdit.getText().clear();
                                        }
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // A simulated tap on the field follows the slide, after
                                        // keyboard.hide() earlier in this callback.
                                        AuthUtils.simulateTap(codeEdit);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                ((View) getParent()).startAnimation(animation);
                            }
                        });
                    }
                } else {
                    // A complete repeat is only stored here; the comparison waits for the next
                    // button.
                    secondInput = s.toString();
                    // Masking and the eye reset return the field to hidden digits even if the user
                    // had shown them.
                    codeEdit.maskText();
                    keyboard.resetEyeState();
                    nextButton.setEnabled(true);
                    keyboard.hide();
                }

            }
        };
        codeEdit.addTextChangedListener(textWatcher);

        nextButton.setOnClickListener(this);

    }

    private void playAnimation(Callback2 finishCallback) {
        // Two levels up, whereas the slide-in afterwards animates only the direct parent.
        View parent = (View) ((View) getParent()).getParent();
        PaperFlyAnimation animation = new PaperFlyAnimation();
        animation.finishCallback = finishCallback;
        parent.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_next) {

            keyboard.hide();

            // Skip mode returns firstInput with no comparison, then still calls the exit hook
            // before returning.
            if (skipConfirm) {
                if (nextListener != null) {
                    nextListener.onResult(firstInput);
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            }


            // Example: "12345678" twice matches and is delivered; "12345678" then "12345679" takes
            // the reset path.
            if (firstInput.equals(secondInput)) {
                // Disabled after delivery so a further click cannot resubmit unless an edit makes
                // the repeat complete again.
                nextButton.setEnabled(false);
                confirmedInput = secondInput;
                nextListener.onResult(confirmedInput);
            } else {

                playAnimation(new Callback2() {
                    @Override
                    public void invoke() {
                        // Text is cleared while awaitingFirstInput is still false, so the watcher
                        // disables next; the flag then returns the page to the first stage.
                        codeEdit.getText().clear();
                        // Hidden until the next first entry completes, which makes it visible
                        // again inside the animation callback.
                        nextButton.setVisibility(GONE);
                        awaitingFirstInput = true;
                        firstInput = "";
                        secondInput = "";
                        confirmedInput = "";
                        nextButton.setEnabled(false);
                        keyboard.resetEyeState();
                        codeEdit.maskText();

                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF,
                                0,
                                Animation.RELATIVE_TO_SELF,
                                0,
                                Animation.RELATIVE_TO_SELF,
                                -1,
                                Animation.RELATIVE_TO_SELF,
                                0
                        );
                        animation.setDuration(400);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                AuthUtils.simulateTap(codeEdit);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        ((View) getParent()).startAnimation(animation);
                    }
                });

                // The message is shown at once, while the reset above runs only after the fly-away
                // animation ends.
                Context context = getContext();
                // ContextWrapper layers are unwrapped until a BaseActivity is found.
                while (!(context instanceof BaseActivity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }

                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showDialog(
                            "两次输入的认证码不一致，请重新输入",
                            null,
                            null,
                            null,
                            false,
                            true
                    );
                } else {
                    // Fallback when no BaseActivity is found in the context chain.
                    Toast.makeText(getContext(), "两次输入的认证码不一致，请重新输入", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setBtnText(int textResId) {
        nextButton.setText(textResId);
    }

    public final void setController(PasswordKeyboard keyboard) {

        this.keyboard = keyboard;


        // Binds codeEdit to the keyboard as numeric password input; codeEdit must already exist,
        // so initViews has to run first.
        PasswordKeyboard.InputBinding binding = new PasswordKeyboard.InputBinding(codeEdit, PasswordKeyboard.InputBinding.TYPE_PASSWORD_NUM);
        binding.listener = new PasswordKeyboard.InputBinding.EyeListener() {
            @Override
            public void onEyeOpen() {
                // Eye open sets the flag directly and redraws; eye close goes through maskText()
                // instead.
                codeEdit.plainTextShown = true;
                codeEdit.invalidate();
            }

            @Override
            public void onEyeClose() {
                codeEdit.maskText();
            }
        };
        this.keyboard.bind(binding);

    }

    public void setNextListener(ValueCallback2<String> listener) {
        this.nextListener = listener;
    }

    /**
     * Hides and disables next, so in this mode the result is reached through the text watcher, not
     * a click.
     */
    public final void skipConfirm() {
        this.skipConfirm = true;
        nextButton.setEnabled(false);
        nextButton.setVisibility(GONE);
    }

    public void setTips(String tips) {
        // In confirm mode this text is replaced by the re-entry prompt once the first entry
        // completes.
        titleView.setText(tips);
    }
}
