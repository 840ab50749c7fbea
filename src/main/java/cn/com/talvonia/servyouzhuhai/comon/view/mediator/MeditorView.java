/*
 * Watches a set of input views and, after every text change or check change, tells an enable
 * listener whether all of them pass a caller-supplied check. addView registers this object on each
 * view and stores the view. afterTextChanged and onCheckedChanged both call checkAllView, which
 * asks OnCheckViewListener about each stored view in the order the views were added.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.mediator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：作为一个监控类，监控视图的控件的变化
 */
public class MeditorView implements TextWatcher,CompoundButton.OnCheckedChangeListener {

    /**
     * Protected, and MeditorCountDown fires it directly with its own enable state.
     */
    protected onEnableListener mEnableListener;

    public static MeditorView obtain(){
        return new MeditorView();
    }

    private List<View> viewList=new ArrayList<View>();

    /**
     * 添加视图
     * @param view
     */
    public void addView(View view){
        // MenuItemView is tested first, so such a view is wired through setTextWatcherListener.
        // Views of any other type are stored without a listener but are still checked.
        if(view instanceof MenuItemView){
            MenuItemView itemView=(MenuItemView)view;
            itemView.setTextWatcherListener(this);
        }else if(view instanceof EditText){
            EditText editText=(EditText) view;
            editText.addTextChangedListener(this);
        }else if(view instanceof CheckBox){
            CheckBox checkBox=(CheckBox)view;
            checkBox.setOnCheckedChangeListener(this);
        }
        // A view added twice is stored twice and so is checked twice.
        viewList.add(view);
    }

    /**
     * 选择事件发生变化
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(mEnableListener!=null){
            mEnableListener.onEnable(checkAllView());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 监控到文本变化的时候回调
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(mEnableListener!=null){
            mEnableListener.onEnable(checkAllView());
        }
    }

    /**
     * 检测所有的view是否已经满足条件
     * @return
     */
    protected boolean checkAllView(){
        // The loop stops at the first failing view: with views A, B and C where B fails, it
        // returns false without asking about C. With no check listener or no views, it returns
        // true.
        for(View view:viewList){
            if(mCheckViewListener!=null){
                if(!mCheckViewListener.onCheckView(view)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 使能监听器
     * @param enableListener
     */
    public void setOnEnableListener(onEnableListener enableListener){
        mEnableListener =enableListener;
    }

    /**
     * 使能监听器
     */
    public interface onEnableListener{
        /**
         * 是否满足使能条件
         * @param isEnable
         */
        public void onEnable(boolean isEnable);
    }

    /**
     * When this is unset, every view counts as passing.
     */
    private OnCheckViewListener mCheckViewListener;

    public void setOnCheckViewListener(OnCheckViewListener checkViewListener){
        mCheckViewListener =checkViewListener;
    }

    /**
     * 检测视图是否
     */
    public interface OnCheckViewListener{
        /**
         * 检测视图是否通过
         * @param view
         * @return
         */
        public boolean onCheckView(View view);
    }


}
