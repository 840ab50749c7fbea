/*
 * Keeps one target view enabled only while every bound input passes. A bound EditText must satisfy
 * all of its filters, and a bound CompoundButton must be checked. The same instance acts as text
 * watcher and checked-change listener for the bound views. Any change re-checks all holders and
 * sets the target's enabled state. The target starts disabled.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.meditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据绑定控件的状态决定目标控件是否可用
 */
public class EnnableMeditor implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    private List<DataHolder> holders;

    private View destinyView;

    private EnnableMeditor() {

    }

    public EnnableMeditor(View view) {
        if (view == null)
            throw new IllegalStateException("destinyView can not be null");
        holders = new ArrayList<>();
        destinyView = view;
        // bind does not evaluate anything, so inputs that are already valid leave the target
        // disabled until the first change.
        destinyView.setEnabled(false);
    }

    public void bind(View view, IProcessFilter... filters) {
        // For a CompoundButton this replaces whatever checked-change listener the button had
        // before, since it holds only one.
        holders.add(new DataHolder(view, this, this, filters));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        countEnnable();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        countEnnable();
    }

    private void countEnnable() {
        if (holders == null) return;
        // The loop stops at the first failing holder; the target is enabled only if none fails.
        boolean isOk = true;
        for (DataHolder holder : holders) {
            if (!holder.filter()) {
                isOk = false;
                break;
            }
        }
        destinyView.setEnabled(isOk);
    }

    private class DataHolder {

        private View view;

        private IProcessFilter[] filters;

        public DataHolder(View view, TextWatcher watcher,
                          CompoundButton.OnCheckedChangeListener l,
                          IProcessFilter... filters) {
            this.view = view;
            this.filters = filters;
            if (view instanceof EditText) {
                ((EditText) view).addTextChangedListener(watcher);
            } else if (view instanceof CompoundButton) {
                ((CompoundButton) view).setOnCheckedChangeListener(l);
            }
        }

        public boolean filter() {
            if (view instanceof EditText) {
                // Every filter must accept the text; an EditText bound with no filters always
                // passes.
                for (IProcessFilter filter : filters) {
                    if (!filter.filter(((EditText) this.view).getText().toString())) {
                        return false;
                    }
                }
                return true;
            } else if (view instanceof CompoundButton) {
                // Filters are ignored for a CompoundButton; only its checked state counts.
                return ((CompoundButton) view).isChecked();
            }
            // Any other view type always fails, so binding a plain View keeps the target disabled
            // for good.
            return false;
        }
    }
}
