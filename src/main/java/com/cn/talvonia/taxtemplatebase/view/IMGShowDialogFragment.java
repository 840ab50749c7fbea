/*
 * Shows one image in a title-less dialog and closes the dialog when its root view is clicked. The
 * image address comes from the argument bundle under "value" and goes to the shared image cache
 * loader, which uses a loading placeholder. The lifecycle overrides only wrap each superclass call
 * in begin/end tracing hooks keyed by the class name.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.app.baseframework.manager.ImageCacheManager;
import com.cn.talvonia.taxtemplatebase.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 功能：查看图片
 */
public class IMGShowDialogFragment extends DialogFragment  {

    public NBSTraceUnit _nbs_trace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment", container);
        // Window features must be requested before the dialog's content view is installed, so this
        // has to run in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View viewroot = inflater.inflate(R.layout.fragment_photo, container);
        ImageView imageView = viewroot.findViewById(R.id.iv_photo_area);

        // Stays empty when no arguments were given; the stored value is read through toString, so
        // any object type under "value" is accepted.
        String imgUrl = "";
        if (getArguments() != null) {
            Object object = getArguments().get("value");
            imgUrl = object.toString();
        }
        ImageCacheManager.getInstance().loadImageUrl(imageView, imgUrl,R.drawable.default_loading_icon);

        // A click on the root view dismisses the dialog.
        viewroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment");
        return viewroot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass work falls inside the trace.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before the superclass pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end hooks bracket super.onResume so that the call falls between them.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment");
    }

    @Override
    public void onStart() {
        // The same bracketing applies to super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
