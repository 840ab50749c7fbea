package cn.lansatec.libproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.obdavio.sdk.wiiauth.R;

/**
 * Failure / timeout dialog of the liveness screen; its cancel and restart buttons go to the click
 * listener with their view ids.
 */
public class LiveTimeOutDialog extends Dialog {
    private final View rootView;
    private OnDialogClickListener onDialogClickListener;

    public LiveTimeOutDialog(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(rootView);
        setCancelable(false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick(LiveTimeOutDialog.this, v.getId());
                }
            }
        };
        rootView.findViewById(R.id.cw_live_cancel).setOnClickListener(listener);
        rootView.findViewById(R.id.cw_live_restart).setOnClickListener(listener);
    }

    public View getRootView() {
        return rootView;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.onDialogClickListener = listener;
    }

    /**
     * Shows the dialog; type 1 is the failure dialog with both buttons, any other type hides the
     * restart button.
     */
    public void show(int type) {
        rootView.findViewById(R.id.cw_live_restart).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        show();
    }
}
