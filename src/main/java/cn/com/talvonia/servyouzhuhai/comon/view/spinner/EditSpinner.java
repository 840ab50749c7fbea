/*
 * An EditText with a delete control that also works as an autocomplete list. datas holds every
 * option, and showDatas holds the subset currently offered in a SpinnerPopupWindow under the
 * field. initData creates the popup and attaches the focus and text listeners, so it must run
 * before the field gets focus or text; the constructors only store data. Gaining focus filters the
 * list and opens it, and losing focus closes it. Each text change refilters 300 ms later and then
 * refreshes or opens the list if the field still has focus. Picking a row writes it into the field
 * and forwards it to an optional Spinner_ClickListener.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.talvonia.servyouzhuhai.comon.view.EditTextWithDelete;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class EditSpinner extends EditTextWithDelete{

    /** 定义popupwindow：下拉列表控件 */
    private SpinnerPopupWindow<String> popupWindow;
    /** 展示选择 */
    private String showText;



    /** 数据集合 */
    private List<String> datas = new ArrayList<String>();
    /**
     * initData hands this exact instance to the popup's adapter, and updateShowDatas clears and
     * refills the same instance, so the adapter always works on the filtered entries.
     */
    private List<String> showDatas = new ArrayList<String>();

    /** 上下文 */
    private Context context;

    /** 展示在editText上的提示语 */
    private String showTitle;

    /** 下拉列表项点击事件监听 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            popupWindow.dismiss();
            // position refers to showDatas, the filtered list on screen, not to datas. This
            // setText fires the text watcher, which refilters 300 ms later. For example, picking
            // "abc" from ["abc","abcd"] leaves ["abcd"] on offer while the field keeps focus.
            setText(showDatas.get(position));
            showText = showDatas.get(position);

            if (spinner_ClickListener != null) {
                spinner_ClickListener.ClickListener(showDatas.get(position));
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };
    /** popupwindow关闭事件监听 */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    private Spinner_ClickListener spinner_ClickListener;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditSpinner(Context context, String showTitle, List<String> datas) {
        super(context);
        this.context = context;
        this.showTitle = showTitle;
        if(datas != null){
            this.datas = datas;
            showDatas.addAll(datas);
        }
        init();
    }

    private void showSpinnerPopupWindow(){
        // The popup opens only when there are entries, and it is sized to the field's current
        // width each time.
        if(showDatas != null && showDatas.size() > 0){
            popupWindow.setWidth(getWidth());
            popupWindow.showAsDropDown(EditSpinner.this);
        }else {
            popupWindow.dismiss();
        }
    }

    private void updateSpinnerPopupWindow(){
        // When the popup is already open, the new subset goes to its adapter. Otherwise the call
        // falls back to showSpinnerPopupWindow, which opens or dismisses the popup.
        if(popupWindow.isShowing()){
            if(showDatas != null && showDatas.size() > 0){
                popupWindow.updateDatas(showDatas);
            }else {
                popupWindow.dismiss();
            }
        }else {
            showSpinnerPopupWindow();
        }
    }

    private void dismissSpinnerPopupWindow(){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    // 暴露出来的函数
    public void setSpinner_ClickListener(Spinner_ClickListener spinner_ClickListener) {
        this.spinner_ClickListener = spinner_ClickListener;
    }

    public interface Spinner_ClickListener {
        void ClickListener(String str);
    }

    public void initData(String showTitle,List<String> datas){
        this.showTitle = showTitle;
        if(datas != null){
            this.datas = datas;
            showDatas.addAll(datas);
        }
        // The title is set before initEdittext attaches the watcher, so it does not start a filter
        // pass. Each call builds a new popup.
        setText(showTitle);
        popupWindow = new SpinnerPopupWindow<String>(getContext(), showDatas, itemClickListener);
        popupWindow.setOnDismissListener(dismissListener);
        initEdittext();
    }


    private void init() {
    }

    private void setTextImage(int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(null, null, drawable, null);
    }

    public EditText getEditView() {
        return this;
    }


    private void initEdittext(){

        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // setEditTextDrawable comes from the base class and runs on every focus change,
                // before the list opens or closes.
                setEditTextDrawable();
                if(hasFocus){
                    //弹出下拉菜单
                    updateShowDatas(getText().toString());
                    showSpinnerPopupWindow();
                }else{
                    dismissSpinnerPopupWindow();
                }
            }
        });

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // Every change posts its own task on a Handler bound to the current thread's
                // looper. No task is cancelled, so fast typing runs one filter pass per change,
                // each 300 ms after its change.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateShowDatas(s.toString());
                        // Focus is checked again when the task runs because it may have been lost
                        // during the delay. The filter still updates showDatas either way.
                        if(hasFocus()){
                            updateSpinnerPopupWindow();
                        }
                    }
                }, 300);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Empty text offers every entry. Otherwise the filter keeps case-sensitive prefix matches but
     * drops an exact match. For example, datas ["12","123","124","2"] with text "12" gives
     * ["123","124"].
     */
    private void updateShowDatas(String str){
        showDatas.clear();
        if(!TextUtils.isEmpty(str)){
            Log.e("EditSpinner", "HHHHHHH:"+datas.toString());
            for(String temp : datas){
                if(!TextUtils.equals(str, temp)){
                    if(temp.startsWith(str)){
                        showDatas.add(temp);
                    }
                }
            }
        }else {
            showDatas.addAll(datas);
        }
    }
}
