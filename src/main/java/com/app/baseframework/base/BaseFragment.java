package com.app.baseframework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.baseframework.base.plugin.ViewInjectUtils;

/**
 * Root of the app's fragments: onCreateView with a layout inflates it, fills the @ViewFinder
 * fields from it, then lets the subclass set it up in betweenCreateView.
 */
public class BaseFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutRes) {
        View rootView = inflater.inflate(layoutRes, container, false);
        ViewInjectUtils.inject(this, rootView);
        betweenCreateView(rootView);
        return rootView;
    }

    /** Called with the inflated and injected root view, before it is returned. */
    public void betweenCreateView(View rootView) {
    }
}
