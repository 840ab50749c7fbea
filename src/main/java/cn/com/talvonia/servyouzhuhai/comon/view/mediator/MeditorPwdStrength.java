/*
 * Shows a companion view whenever the password field in a MenuItemView holds at least one
 * character, and hides it when the field is empty. binder looks both views up in an Activity,
 * registers this object as the field's watcher and starts the view hidden. Text already in the
 * field before binder is ignored until the next change.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.mediator;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

/**
 * 功能描述：密码强度检测类
 */

public class MeditorPwdStrength implements TextWatcher {
    /**
     * 密码输入框
     */
    private MenuItemView mEditText;
    /**
     * 【 用于显示、影藏当前的视图】
     */
    private View mView;

    public static MeditorPwdStrength obtain(){
        return new MeditorPwdStrength();
    }

    /**
     * 绑定
     * @param context
     * @param editTextRid
     * @param viewRid
     */
    public void binder(Context context,int editTextRid,int viewRid){
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(
                    " Context must be instance of Activity");
        }
        Activity activity=(Activity)context;
        mEditText =activity.findViewById(editTextRid);
        mView=activity.findViewById(viewRid);
        mEditText.setTextWatcherListener(this);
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
        // Any length above zero counts, so a single character shows the view and deleting the last
        // one hides it.
        if(s.length()>0){
            mView.setVisibility(View.VISIBLE);
        }else {
            mView.setVisibility(View.GONE);
        }
    }

}
