/*
 * Enables a target view only when each bound EditText passes its filters. Each field is checked in
 * AND mode, where every filter must accept its text, or in OR mode, where at least one must. One
 * instance watches every bound field, and any edit re-checks all of them. The target starts
 * disabled and stays so until the first edit.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.meditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * ↓登录确认按钮监听此类
 */
public class SmsConfirmMeditor implements TextWatcher {

    private List<DataHolder> holders;

    private View destinyView;

    private SmsConfirmMeditor(){

    }

    public SmsConfirmMeditor(View view) {
        if (view == null)
            throw new IllegalStateException("destinyView can not be null");
        holders = new ArrayList<>();
        destinyView = view;
        destinyView.setEnabled(false);
    }

    public void bind(EditText view, IProcessFilter... filters) {
        // The short form binds in AND mode.
        bind(view, false, filters);
    }

    public void bind(EditText view, boolean isOr, IProcessFilter... filters) {
        holders.add(new DataHolder(view, this, isOr, filters));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (holders == null) return;
        boolean isOk = true;
        for (DataHolder holder : holders) {
            // A holder with a null view or null filters is skipped and so counts as passing.
            if (holder.view != null && holder.filters != null) {
                boolean isOne = false;
                // OR trace: filters A and B, A rejects and B accepts, so isOne becomes true and
                // the field passes; with an empty filter array isOne stays false and the field
                // fails.
                if (holder.isOr) {
                    for (IProcessFilter filter : holder.filters) {
                        if (filter.filter(holder.view.getText().toString())) {
                            isOne = true;
                            break;
                        }
                    }
                    if (!isOne) {
                        isOk = false;
                        break;
                    }
                } else {
                    // In AND mode an empty filter array passes, the opposite of OR mode.
                    for (IProcessFilter filter : holder.filters) {
                        if (!filter.filter(holder.view.getText().toString())) {
                            isOk = false;
                            // This break leaves only the inner loop, so later holders are still
                            // checked, but isOk stays false and the result is the same.
                            break;
                        }
                    }
                }

            }
        }
        destinyView.setEnabled(isOk);
    }

    private class DataHolder {

        private EditText view;

        private boolean isOr;

        private IProcessFilter[] filters;

        public DataHolder(EditText view, TextWatcher watcher, IProcessFilter... filters) {
            this(view, watcher, false, filters);
        }

        public DataHolder(EditText view, TextWatcher watcher, boolean isOr, IProcessFilter... filters) {
            this.view = view;
            this.isOr = isOr;
            this.filters = filters;
            view.addTextChangedListener(watcher);
        }
    }
}
