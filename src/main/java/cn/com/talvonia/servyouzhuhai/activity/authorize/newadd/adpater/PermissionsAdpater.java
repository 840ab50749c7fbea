/*
 * Binds permission entries to rows of a label and a checkbox, writing each toggle back into the
 * entry's isCheck flag, which getCheckedList reads to build the selected-permissions value.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.adpater;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseAdapter;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;

import com.app.baseframework.view.ViewHolder;
import com.example.servyouappzhuhai.R;

import java.util.List;

public class PermissionsAdpater extends TaxBaseAdapter<PermissionsInfo> {

    /**
     * When false, every row's checkbox is disabled, so the list only shows the stored selection.
     */
    private boolean isEnable;

    public PermissionsAdpater(Context context, List<PermissionsInfo> datas, int layoutResId, boolean isEnable) {
        super(context, datas, layoutResId);
        this.isEnable = isEnable;
    }

    @Override
    public void convert(ViewHolder helper, final PermissionsInfo data, int position) {
        ((TextView) helper.getView(R.id.tv_permissions)).setText(data.gnjmc);
        helper.getView(R.id.cb_permissions).setEnabled(isEnable);
        ((CheckBox) helper.getView(R.id.cb_permissions)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes each toggle into the bound entry; because this listener is attached
                // before the setChecked below, a recycled row's state change updates this entry
                // and not the one the row showed before.
                data.isCheck = isChecked;
            }
        });
        ((CheckBox) helper.getView(R.id.cb_permissions)).setChecked(data.isCheck);
    }

    /**
     * Joins gnj_dm of checked entries with commas in list order; for "01" checked, "02" unchecked
     * and "03" checked it returns "01,03", and it returns an empty string when nothing is checked.
     */
    public String getCheckedList() {
        StringBuilder names = new StringBuilder();
        if (getCount() > 0) {
            for (PermissionsInfo data : datas) {
                if (data.isCheck) {
                    if (names.length() == 0) {
                        names.append(data.gnj_dm);
                    } else {
                        names.append(",");
                        names.append(data.gnj_dm);
                    }
                }
            }
        }
        return names.toString();
    }

}
