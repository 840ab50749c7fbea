/*
 * Shows a confirm dialog with a title, a message and two buttons, and it can't be cancelled by
 * back or outside touch. Each button first dismisses the dialog and then calls its public listener
 * if one is set. show() skips showing when the dialog's context unwraps to an Activity that is
 * finishing.
 */
package cn.obdavio.sdk.wiiauth.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obdavio.sdk.wiiauth.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public final class ConfirmDialog extends Dialog {

    private TextView titleView;
    public TextView messageView;
    private Button confirmButton;
    public Button cancelButton;

    /**
     * These are read at click time, so they can be assigned after construction. When a listener is
     * null, its button only dismisses the dialog.
     */
    public View.OnClickListener confirmListener, cancelListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.wa_dialog_widget);
        setContentView(R.layout.wa_dialog_confirm);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        confirmButton = findViewById(R.id.btn_right);
        cancelButton = findViewById(R.id.btn_left);
        // Back presses and outside touches don't close the dialog, so the two buttons are the only
        // way to close it.
        setCancelable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Dismiss runs before the listener, so the listener runs while the dialog is
                // already closing.
                dismiss();
                if (confirmListener != null)
                    confirmListener.onClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                if (cancelListener != null)
                    cancelListener.onClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Null or empty text is ignored and the button keeps the text from the layout.
     */
    public void setConfirmText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        confirmButton.setText(text);
    }

    @Override
    public void show() {
        Context context = getContext();
        // Only one wrapper level is removed, which exposes an Activity that sits behind the
        // dialog's themed context.
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // For a finishing Activity the call does nothing; any other context shows the dialog
        // normally.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
