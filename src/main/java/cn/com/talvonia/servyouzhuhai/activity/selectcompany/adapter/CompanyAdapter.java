/*
 * Binds a list of tax companies for a selection screen, keeps one company flagged as checked,
 * filters rows by a name substring and lets each row be swiped sideways to uncover a delete
 * button. The full list is kept in allCompanys and the filtered list shown is in datas. Every
 * change of selection or filter passes through setDataFresh, which filters again and sets the init
 * flag so that the next binding pass closes any row left open. The touch listener uses shared
 * fields for the row being dragged and the last row released, so only one row slides open at a
 * time.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectcompany.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.mapping.CodeMapping;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.ViewHolder;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends AbsCommonAdapter<TaxCompanyBean> {

    /**
     * mSlideView is the last row released after a swipe, mDraggingView is the row under the
     * current drag, and moveing is true while a drag is in progress.
     */
    private View mSlideView = null;
    private View mDraggingView = null;
    private boolean moveing = false;
    private OnSelectCompanyListener mOnSelectCompanyListener = null;
    private OnDeleteCompanyListener mOnDeleteCompanyListener = null;
    private int screenWidth;
    private boolean isScroll;
    private List<TaxCompanyBean> allCompanys;
    private String screen;

    public CompanyAdapter(Context context, List<TaxCompanyBean> datas, int layoutId, int screenWidth) {
        this(context, datas, layoutId, screenWidth, false);
    }

    public CompanyAdapter(Context context, List<TaxCompanyBean> datas, int layoutId, int screenWidth, boolean isScroll) {
        super(context, datas, layoutId);
        this.screenWidth = screenWidth;
        this.isScroll = isScroll;
        // The company stored as selected in UserInfoManager is flagged in the given list in place.
        // At this point screen is still null, so screenData returns that same list and datas and
        // allCompanys refer to one object.
        allCompanys = checkCompany(UserInfoManager.getInstance().onGetSelectedCompany(), datas);
        this.datas = screenData(datas);
    }

    @Override
    public void convert(final ViewHolder holder, final TaxCompanyBean data, final int position) {
        TextView tv_item_company_name = holder.getView(R.id.tv_item_company_name);
        tv_item_company_name.setText(data.getCompanyName());

        TextView tv_identity = holder.getView(R.id.tv_identity);
        tv_identity.setText(CodeMapping.getIdentityValue(data.yhsfdm));

        // Forces the row content to the width passed in by the caller.
        holder.getView(R.id.layout_item).getLayoutParams().width = screenWidth;
        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnSelectCompanyListener != null) {
                    // The select listener is told first, even when one of the tips below then
                    // refuses the company.
                    mOnSelectCompanyListener.onSelectCompany(data);
                }
                if(StringUtil.isEmpty(data.gszdjxh)){
                    new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                            .setContent("您好！当前纳税人暂不能使用此APP办理增值税、发票相关业务，如需办理其他税（费）业务，请登录广东省电子税务局网页或广东税务微信公众号进行办理。")
                            .show();
                }else if(StringUtil.equals(data.sxqybz,"B")) {
                    new TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP)
                            .setContent("您好！您选择的企业是纯社保单位，请通过其他渠道进入办理！谢谢！")
                            .show();
                }else{
                    // Checking runs over allCompanys, not only the filtered rows, so exactly one
                    // entry equal to data stays flagged across the whole list.
                    setDataFresh(checkCompany(data));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.getView(R.id.div_select_company_tick).setVisibility(data.isChecked() ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.tv_select_company_prompt).setVisibility(data.isChecked() ? View.INVISIBLE : View.VISIBLE);
        // When swiping is off the prompt is always hidden, whatever the checked state.
        if (!isScroll) {
            holder.getView(R.id.tv_select_company_prompt).setVisibility(View.INVISIBLE);
        }



        // After setDataFresh, each bound row scrolls the last opened row shut; binding the last
        // position clears init, so with 5 rows position 4 ends the reset pass.
        if (init && mSlideView != null) {
            mSlideView.scrollTo(0, 0);
        }
        if (position == getCount() - 1 && init) {
            init = false;
        }

        holder.getView(R.id.hsv_item).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With swiping off every touch is consumed, so the row cannot scroll.
                if(!isScroll){
                    return true;
                }
                // While a different row is being dragged, this row is forced shut and the touch is
                // swallowed, which stops two rows sliding at once.
                if (moveing && mDraggingView != null && mDraggingView != v) {
                    v.scrollTo(0, 0);
                    if (mSlideView != null && mSlideView != v) {
                        mSlideView.scrollTo(0, 0);
                    }
                    return true;
                }

                mDraggingView = v;
                moveing = true;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Example: if the delete button is 200 wide, a release at scrollX 99
                        // closes the row and a release at 100 opens it fully to 200.
                        final int scrollX = holder.getView(R.id.hsv_item).getScrollX();
                        final int maxX = holder.getView(R.id.btn_transition).getWidth();
                        mSlideView = v;
                        // 松手时滑过删除按钮一半则展开，否则收回
                        if (scrollX < maxX / 2) {
                            v.scrollTo(0, 0);
                        } else {
                            v.scrollTo(maxX, 0);
                        }
                        moveing = false;
                        mDraggingView = null;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Moving one row closes any other row left open; returning false lets the
                        // scroll view carry out the scroll itself.
                        if (mSlideView != null && mSlideView != v) {
                            mSlideView.scrollTo(0, 0);
                        }
                        return false;
                }
                // Down and other actions are not consumed, so the scroll view still gets them.
                return false;
            }
        });

        holder.getView(R.id.btn_transition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The row is not removed here; removing it is left to the listener.
                if (mOnDeleteCompanyListener != null) {
                    mOnDeleteCompanyListener.onDeleteCompany(data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The position refers to the filtered list, not to allCompanys.
     */
    public TaxCompanyBean getPositionItem(int position) {
        return datas.get(position);
    }

    /**
     * Replaces the full list, applies the current filter again and asks the next binding pass to
     * close any open row.
     */
    public void setDataFresh(List<TaxCompanyBean> datas) {
        allCompanys = datas;
        this.datas = screenData(allCompanys);

        init = true;
        notifyDataSetChanged();
    }

    /**
     * Changing the filter always starts from the full list, so a narrower term never filters
     * already filtered rows.
     */
    public void setScreen(String screen) {
        this.screen = screen;
        setDataFresh(allCompanys);
    }

    public List<TaxCompanyBean> screenData(List<TaxCompanyBean> datas) {
        // With an empty term or empty list the input list itself is returned. Otherwise a new list
        // holds names containing the term, matched case-sensitively, and rows with an empty name
        // are dropped.
        if (StringUtil.isNotEmpty(screen) && ListUtil.isNotEmpty(datas)) {
            List<TaxCompanyBean> tempCompanys = new ArrayList<>();
            for (TaxCompanyBean data : datas) {
                if (StringUtil.isNotEmpty(data.getCompanyName()) && data.getCompanyName().contains(screen)) {
                    tempCompanys.add(data);
                }
            }
            return tempCompanys;
        }
        return datas;
    }

    private List<TaxCompanyBean> checkCompany(TaxCompanyBean data) {
        return checkCompany(data, allCompanys);
    }

    private List<TaxCompanyBean> checkCompany(TaxCompanyBean data, List<TaxCompanyBean> datas) {
        // With a null company or an empty list no flag changes; otherwise each entry is flagged in
        // place by equals and the same list is returned.
        if (ListUtil.isNotEmpty(datas) && null != data) {
            for (TaxCompanyBean temp : datas) {
                temp.setChecked(data.equals(temp));
            }
        }
        return datas;
    }

    public TaxCompanyBean getSelected() {
        // Only filtered rows are searched, so this returns null when the checked company is hidden
        // by the current filter.
        if (ListUtil.isNotEmpty(datas)) {
            for (TaxCompanyBean temp : datas) {
                if (temp.isChecked()) {
                    return temp;
                }
            }
        }
        return null;
    }


    public void setOnSelectCompanyListener(OnSelectCompanyListener onSelectCompanyListener) {
        mOnSelectCompanyListener = onSelectCompanyListener;
    }

    public void setOnDeleteCompanyListener(OnDeleteCompanyListener onDeleteCompanyListener) {
        mOnDeleteCompanyListener = onDeleteCompanyListener;
    }

    /**
     * Set by setDataFresh and cleared in convert once the last position has been bound.
     */
    private boolean init;

    public interface OnDeleteCompanyListener {
        void onDeleteCompany(TaxCompanyBean data);
    }

    public interface OnSelectCompanyListener {
        void onSelectCompany(TaxCompanyBean data);
    }
}
