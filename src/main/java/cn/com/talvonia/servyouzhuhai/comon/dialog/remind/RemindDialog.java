/*
 * A DialogFragment that shows an optional title, an optional message and up to two buttons. It is
 * configured through Builder, which hands its values to newInstance, or through the setters before
 * the view is created, because findView reads the state only once when onCreateView runs. Title,
 * message, button mode and button labels go into the saved Bundle and are rebuilt in onCreate.
 * Listeners are not part of that Bundle, so a recreated dialog has none and its cancel button
 * falls back to dismiss. Every lifecycle override is wrapped in NBS tracing calls, and onStart
 * sets the window to 85% of the screen width.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.remind;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Each instance keeps its own dialog state, set by newInstance or a setter.
 */
public class RemindDialog extends DialogFragment {
    //标题
    private String title = "";
    //内容
    private String msg = "";
    //取消监听
    private OnNegativeButtonClick mOnNegativeButtonClick;
    //确定监听
    private OnPositiveButtonClick mOnPositiveButtonClick;

    /**
     * Kept by reference only for showModel and the two button labels, which findView and
     * onSaveInstanceState read. Title, message and listeners are copied into this dialog's own
     * fields.
     */
    private Builder builder = null;

    public NBSTraceUnit _nbs_trace;

    /**
     * A null builder gives a dialog with empty text and both buttons in their layout state.
     * Builder text fields default to null, and TextUtils.isEmpty in findView treats null as empty.
     */
    public static RemindDialog newInstance(Builder builder) {
        RemindDialog remindDialog = new RemindDialog();
        if (builder != null) {
            remindDialog.title = builder.title;
            remindDialog.msg = builder.msg;
            remindDialog.mOnNegativeButtonClick = builder.mOnNegativeButtonClick;
            remindDialog.mOnPositiveButtonClick = builder.mOnPositiveButtonClick;
            remindDialog.builder = builder;
        }
        return remindDialog;
    }

    /**
     * Only the title, the message and the builder are reset here. Listeners start unset.
     */
    public RemindDialog() {
        super();
        title = "";
        msg = "";
        builder = null;
    }

    //设置标题
    public void setRemindInfo(String remindInfo) {
        // Read only by findView and onSaveInstanceState, so a change after the view exists reaches
        // the screen only after recreation.
        title = remindInfo;
    }

    //设置弹框内的信息
    public void setRemindContent(String remindContent) {
        msg = remindContent;
    }

    //设置取消监听
    public void setOnNegativeButtonClick(OnNegativeButtonClick onNegativeButtonClick) {
        // A listener set here replaces the default dismiss, so it must dismiss the dialog itself
        // if the dialog should close.
        mOnNegativeButtonClick = onNegativeButtonClick;
    }

    //设置确定监听
    public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
        // Must be set before onCreateView. If it is still null there, the confirm button gets no
        // click listener from this class.
        mOnPositiveButtonClick = onPositiveButtonClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // A non-null Bundle means the fragment is being recreated. getString with a default
        // returns "" when the key is absent or holds null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title", "");
            msg = savedInstanceState.getString("msg", "");
            // "showModel" is written only when a builder existed at save time, so its presence
            // marks that a builder must be rebuilt. The rebuilt builder carries only the mode and
            // the labels.
            if (savedInstanceState.containsKey("showModel")) {
                builder = new Builder()
                        .showModel(savedInstanceState.getInt("showModel"))
                        .negtiveTitle(savedInstanceState.getString("negtiveTitle"))
                        .positiveTitle(savedInstanceState.getString("positiveTitle"));
            }
        }
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than a later callback.
        setStyle(STYLE_NORMAL, R.style.dialog);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.comon.dialog.remind.RemindDialog");
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        // getDialog can return null, for example when the fragment is not shown as a dialog, and
        // the window is only sized when a dialog exists.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is truncated to int; on a 1080 px wide screen, 1080 × 0.85 = 918 px. The
            // height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.comon.dialog.remind.RemindDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.comon.dialog.remind.RemindDialog", container);
        // When container is null, inflate returns the layout's own root, so this cast requires the
        // root of dialog_remind to be a LinearLayout.
        LinearLayout viewGroup = (LinearLayout) inflater.inflate(R.layout.dialog_remind, container);
        findView(viewGroup);
        // requestFeature must run before the window's content is added, so it cannot move to
        // onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.comon.dialog.remind.RemindDialog");
        return viewGroup;
    }

    /**
     * Binds the current fields to the views once. Empty title or message views keep whatever
     * visibility the layout gives them.
     */
    private void findView(View viewGroup) {
        TextView textTitle = viewGroup.findViewById(R.id.title);
        TextView textContent = viewGroup.findViewById(R.id.content);
        Button btnPositive = viewGroup.findViewById(R.id.ok);
        Button btnNegative = viewGroup.findViewById(R.id.cancel);
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
            textTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg)) {
            textContent.setText(msg);
            textContent.setVisibility(View.VISIBLE);
            textContent.setGravity(Gravity.CENTER);
        }
        if (builder != null) {
            // Mode 2 hides cancel and leaves only confirm; mode 3 hides confirm. Any other value,
            // including the default 1, shows both buttons.
            if (builder.showModel == 2) {
                btnNegative.setVisibility(View.GONE);
            } else if (builder.showModel == 3) {
                btnPositive.setVisibility(View.GONE);
            }
            // Each button label replaces the layout's text only when non-empty; null or "" keeps
            // the text from the layout.
            if (!StringUtil.isEmpty(builder.negtiveTitle)) {
                btnNegative.setText(builder.negtiveTitle);
            }
            if (!StringUtil.isEmpty(builder.positiveTitle)) {
                btnPositive.setText(builder.positiveTitle);
            }
        }
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With a cancel listener the dialog stays open unless that listener dismisses it.
                // Without one, the button just dismisses.
                if (mOnNegativeButtonClick != null) {
                    mOnNegativeButtonClick.onCancel();
                } else {
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The confirm button never dismisses the dialog by itself. Closing is left entirely to the
        // listener, which receives the clicked view cast to Button.
        if (mOnPositiveButtonClick != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    mOnPositiveButtonClick.onConfirm((Button) view);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Title and message are saved every time. The builder values are saved only when a builder
        // exists, which is the marker onCreate checks with containsKey.
        outState.putString("title", title);
        outState.putString("msg", msg);
        if (builder != null) {
            outState.putInt("showModel", builder.showModel);
            outState.putString("negtiveTitle", builder.negtiveTitle);
            outState.putString("positiveTitle", builder.positiveTitle);
        }
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.comon.dialog.remind.RemindDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.comon.dialog.remind.RemindDialog");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Each setter stores one value and returns this for chaining. build passes the whole builder
     * to newInstance.
     */
    public static class Builder {
        private String title;
        private String msg;
        private String negtiveTitle;
        private String positiveTitle;
        //取消监听
        private OnNegativeButtonClick mOnNegativeButtonClick;
        //确定监听
        private OnPositiveButtonClick mOnPositiveButtonClick;

        //显示模式 1 默认显示 2 positive 3 negtive
        private int showModel = 1;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder negativeListener(OnNegativeButtonClick listener) {
            this.mOnNegativeButtonClick = listener;
            return this;
        }

        public Builder positiveListener(OnPositiveButtonClick listener) {
            this.mOnPositiveButtonClick = listener;
            return this;
        }

        public Builder showModel(int showModel) {
            this.showModel = showModel;
            return this;
        }

        public Builder positiveTitle(String positiveTitle) {
            this.positiveTitle = positiveTitle;
            return this;
        }

        public Builder negtiveTitle(String negtiveTitle) {
            this.negtiveTitle = negtiveTitle;
            return this;
        }

        /**
         * Each call creates a new dialog that holds this same builder. A later change to showModel
         * or the labels therefore also reaches dialogs whose view has not yet been created.
         */
        public RemindDialog build() {
            return RemindDialog.newInstance(this);
        }

    }
}
