/*
 * Drives a request button from a MenuItemView text field, enabling the button only while the text
 * has exactly 11 characters and no 60-second countdown is running. binder wires the field and the
 * button. start posts countRunnable, which begins, steps and ends the count by reposting itself on
 * the Handler each second. stop raises a flag and posts the runnable once more so it ends the
 * count early. current_count and isCounting are shared by the text watcher and the runnable.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.mediator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

import com.app.baseframework.base.mvp.define.ICtrlBase;
import com.example.servyouappzhuhai.R;

/**
 * 功能描述：多一个事件触发控制器
 */

public class MeditorETCount implements TextWatcher{
    /**
     * 主要作用包括：多一个事件触发控制器 ，包括信息输入控件（）、弹起输入法后要显示的控件
     */
    private MenuItemView mEditText;
    private Button mView;

    /**
     * 当前减一计数，-1时停止了
     */
    private int current_count=-1;

    /**
     * 计次时数
     */
    private static final int MAX_COUNT_NUMBER=60;

    /**
     * 是否在计时中
     */
    private boolean isCounting=false;

    /**
     * 是否已经停止了
     */
    private boolean isForceStop=false;

    private ICtrlBase ctrlBase;

    private MeditorETCount(){}

    public static MeditorETCount obtain(){
        return new MeditorETCount();
    }

    /**
     * 绑定
     * @param context
     * @param editTextRid
     * @param viewRid
     */
    public void binder(Context context,int editTextRid,int viewRid){
        // Views are looked up in the Activity's layout, so any other Context is rejected before
        // the cast.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(
                    " Context must be instance of Activity");
        }
        Activity activity=(Activity)context;
        mEditText =activity.findViewById(editTextRid);
        mView=activity.findViewById(viewRid);
        mEditText.setTextWatcherListener(this);
        mView.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Typing during a countdown keeps the button disabled; the button is re-enabled when
        // finish rechecks the length.
        if(s.toString().length()==11 && !isCounting){
            setEnnable();
        }else {
            setDisable();
        }
    }



    /**
     * 控制器
     */
    Runnable countRunnable=new Runnable() {
        @Override
        public void run() {
            // A forced stop ends the count only if one is running, and it returns without
            // reposting, so the chain of callbacks ends here.
            if(isForceStop){
                if(isCounting)
                stop();
                return;
            }
            if (current_count<0){
                start();
            }else if(current_count==0){
                finish();
            }else if(current_count>0&&current_count<=MAX_COUNT_NUMBER&&isCounting){
                running();
            }

        }

        /**
         * 开始
         */
        private void start(){
            // Example: the button shows 60 at once, running brings it to 0 after 60 seconds, and
            // the next post runs finish at about 61 seconds.
            current_count=MAX_COUNT_NUMBER;
            setDisable();
            mView.setText(current_count+"");
            isCounting=true;
            mHandler.postDelayed(countRunnable,1000);
        }

        /**
         * 完成
         */
        private void finish(){
            current_count=-1;
            isCounting=false;
            if(mEditText.getEditText().length()==11){
                setEnnable();
            }else {
                setDisable();
            }
            mView.setText(R.string.request_sms_code_standard);
        }

        /**
         * 运行中
         */
        private void running(){
            current_count--;
            mView.setText(current_count+"");
            mHandler.postDelayed(countRunnable,1000);
        }



        /**
         * 某种条件下强制停止
         */
        public void stop(){
            finish();
        }
    };

    /**
     * 启动自己
     */
    public void start(){
        isForceStop=false;
        // A previous forced stop is cleared first, otherwise run would take the stop branch and
        // never count.
        mHandler.post(countRunnable);
    }

    /**
     * 强制性停止
     */
    public void stop(){
        isForceStop =true;
        // Removing the pending callback first leaves only the freshly posted one, so the stop runs
        // without waiting for the next one-second tick.
        mHandler.removeCallbacks(countRunnable);
        mHandler.post(countRunnable);
    }

    /**
     * 控制器
     */
    private Handler mHandler=new Handler();

    /**
     * 获取输入录入框数据
     * @return
     */
    public String getText(){
        return mEditText.getEditText();
    }
    /**
     * 设置输入录入框数据
     */
    public void setText(String text){
        mEditText.setEditText(text);
    }

    private void setEnnable(){
        mView.setEnabled(true);
        mView.setTextAppearance(mView.getContext(),R.style.count_down_ennable_style);
    }

    private void setDisable(){
        mView.setEnabled(false);
        mView.setTextAppearance(mView.getContext(),R.style.count_down_disable_style);
    }
}
