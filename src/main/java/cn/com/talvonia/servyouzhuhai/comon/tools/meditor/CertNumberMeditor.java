/*
 * Runs filters over the text of each bound EditText after every edit and, for each filter that
 * accepts that text, calls the filter's action with it. One instance is registered as the
 * TextWatcher on every bound field. An edit to any one field therefore re-runs the filters of all
 * bound fields, not only the edited one. Bindings build up in a list and are never removed.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.meditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

import java.util.ArrayList;
import java.util.List;

public class CertNumberMeditor implements TextWatcher {

    /**
     * One entry per bind call; binding the same view twice keeps two entries and registers this
     * watcher on it twice.
     */
    private List<DataHolder> holders;

    public CertNumberMeditor() {
        this.holders = new ArrayList<>();
    }

    /**
     * The DataHolder constructor registers this instance as the view's text watcher, so the view
     * must be non-null; with no filters passed the array is empty and edits trigger nothing for
     * this view.
     */
    public void bind(EditText view, IProcessFilter... filters) {
        holders.add(new DataHolder(view, this, filters));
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
        for (DataHolder holder : holders) {
            // A null filters array only arises if a caller passes an explicit null instead of
            // varargs.
            if (holder.view == null || holder.filters == null)
                continue;
            for (IProcessFilter filter : holder.filters) {
                // The text is read from each holder's view rather than from s, because s belongs
                // to whichever field was edited.
                if (!filter.filter(holder.view.getText().toString())) {
                    // A rejecting filter only skips its own action; e.g. filter A rejects and B
                    // accepts, so only B.action runs.
                    continue;
                }
                filter.action(holder.view.getText().toString());
            }
        }
    }

    private class DataHolder {

        private EditText view;

        private IProcessFilter[] filters;

        public DataHolder(EditText view, TextWatcher watcher, IProcessFilter... filters) {
            this.view = view;
            this.filters = filters;
            view.addTextChangedListener(watcher);
        }
    }
}
