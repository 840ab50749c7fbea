/*
 * Base list adapter on the framework's common adapter; setDataFresh swaps in a new list and
 * redraws.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import android.content.Context;

import com.app.baseframework.adapter.AbsCommonAdapter;

import java.util.List;

public abstract class TaxBaseAdapter<T> extends AbsCommonAdapter<T> {
    /**
     * @param datas    数据集合
     * @param res      布局
     * @param mContext 上下文
     */
    public TaxBaseAdapter(Context mContext, List<T> datas, int res) {
        super(mContext, datas, res);
    }

    /**
     * 设置数据并刷新
     */
    public void setDataFresh(List<T> mlist) {
        // The caller's list reference is stored, not copied, so later edits to that list appear on
        // the next refresh.
        this.datas = mlist;
        notifyDataSetChanged();
    }
}
