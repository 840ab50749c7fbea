/*
 * Shows a view only while an EditText holds text, and clears that text when the view is clicked.
 * binder hides the view and registers this object as both text watcher and click listener. Because
 * of this, clearing the text on click also fires afterTextChanged, which hides the view again.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.mediator;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.app.baseframework.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 功能描述：根据输入情况控制控件的显示类
 */

public class MeditorETVisible implements TextWatcher,View.OnClickListener{
    /**
     * 输入框
     */
    private EditText mEditText;

    /**
     * 【 用于显示、影藏当前的视图】
     */
    private View mView;


    private MeditorETVisible(){}

    public static MeditorETVisible obtain(){
        return new MeditorETVisible();
    }

    /**
     * 绑定
     * @param context
     * @param editTextRid
     * @param viewRid
     */
    public void binder(Context context,int editTextRid,int viewRid){
        // Views come from the Activity's layout, so any other Context is rejected before the cast.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(
                    " Context must be instance of Activity");
        }
        Activity activity=(Activity)context;
        mEditText =activity.findViewById(editTextRid);
        mView=activity.findViewById(viewRid);
        mEditText.addTextChangedListener(this);
        mView.setOnClickListener(this);
        mView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if(StringUtil.isEmpty(s.toString())){
            mView.setVisibility(View.GONE);
        }else {
            // Only a GONE view is made visible, so a view set INVISIBLE elsewhere stays invisible
            // while text is present.
            if(mView.getVisibility()==View.GONE){
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click handling runs between the instrumentation enter and exit calls, and only a
        // click on the bound view clears the field.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v==mView){
            mEditText.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 获取输入录入框数据
     * @return
     */
    public String getText(){
        return mEditText.getText().toString();
    }

    /**
     * 设置输入录入框数据
     */
    public void setText(String text){
        mEditText.setText(text);
    }
}
