/*
 * Binds authorization records to list rows that show the company name, status and person. The
 * operation text of each record decides whether the row shows a "确认身份" button or a whole-row click
 * for "撤销申请". Clicks are passed, with the record, to the single listener set through
 * setOnAuthorizeOperationListener.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.operation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 授权管理适配器
 */
public class AuthorizeAdapter extends AbsCommonAdapter<AuthorizeBean> {
    public AuthorizeAdapter(Context context, List<AuthorizeBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    /**
     * 操作监听
     */
    private  OnAuthorizeOperationListener mOnAuthorizeOperationListener;

    public interface OnAuthorizeOperationListener{
        /**
         * 点击确认身份
         * @param authorizeBean 被点击项的数据对象
         */
        void onOperationConfirm(AuthorizeBean authorizeBean);

        /**
         * 点击撤销申请
         * @param authorizeBean 被点击项的数据对象
         */
        void onOperationCancel(AuthorizeBean authorizeBean);
    }

    @Override
    public void convert(ViewHolder viewHolder, final AuthorizeBean o,int pos) {
        TextView tv_item_company_name = viewHolder.getView(R.id.tv_item_company_name);
        tv_item_company_name.setText(o.nsrmc);
        TextView tv_authorize_status = viewHolder.getView(R.id.tv_authorize_status);
        tv_authorize_status.setText(o.getDqzt());
        TextView tv_authorize_person = viewHolder.getView(R.id.tv_authorize_person);
        tv_authorize_person.setText(o.getSf());
        if (o.getOperation().equals("确认身份")){
            viewHolder.getView(R.id.btn_authorize_operation).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_arraw).setVisibility(View.GONE);
            // Row views are recycled, so the row click listener that a "撤销申请" record may have left
            // behind is cleared. Otherwise tapping a confirm row could start a withdrawal.
            viewHolder.getView(R.id.layout_item).setOnClickListener(null);
            Button btn_operation = viewHolder.getView(R.id.btn_authorize_operation);
            btn_operation.setText(o.getOperation());
            viewHolder.getView(R.id.btn_authorize_operation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mOnAuthorizeOperationListener!=null)
                        mOnAuthorizeOperationListener.onOperationConfirm(o);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else if (o.getOperation().equals("撤销申请")){
            // INVISIBLE rather than GONE keeps the button's space, so cancel rows keep the same
            // layout as confirm rows.
            viewHolder.getView(R.id.btn_authorize_operation).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.iv_arraw).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mOnAuthorizeOperationListener!=null)
                        mOnAuthorizeOperationListener.onOperationCancel(o);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 刷新数据源
     */
    public void setDataFresh(List<AuthorizeBean> datas){
        // Replaces the base adapter's data reference with the given list and redraws all rows from
        // it.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnAuthorizeOperationListener(OnAuthorizeOperationListener onAuthorizeOperationListener) {
        mOnAuthorizeOperationListener = onAuthorizeOperationListener;
    }
}
