/*
 * Shows a per-second countdown on a TextView and keeps it disabled, with an optional companion
 * view, until the count ends. startCountDown sets the counter and calls countingdown, which writes
 * the remaining seconds, decrements, and posts message 1 with a one-second delay. The handler
 * calls countingdown again while the counter is positive, and calls finish once it reaches zero.
 * finish drops any pending tick, resets the counter to -1, re-enables the views and restores the
 * idle text. finishCountDown reaches the same state early.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.meditor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

public class CountDownMeditor {

    private TextView destinyView;//接受计数结果事件的控件
    private View ctrlView;//跟随计数器开启禁用的控件

    private int maxCountDown = 60;//计时器运行总时间
    private boolean isCtrlViewEnableNotChange = false;
    /**
     * -1 marks the idle state; a tick that arrives while the counter is negative matches neither
     * handler branch and is dropped.
     */
    private int coutingdown = -1;// 可使用同一个变量来设置是否进行计时操作

    private String mDisplayMessage;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * ticks run on that thread.
     */
    private Handler mHandler = new Handler() { //接受此handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (coutingdown > 0) {
                    countingdown();
                } else if (coutingdown == 0) {
                    finish();
                }
            }
        }
    };

    /**
     * Kept private so every instance has a destinyView.
     */
    private CountDownMeditor() {
    }

    /**
     * 验证码计数监听类；会自动对destinyView&ctrlView&进行显示控制
     *
     * @param destinyView                与计数结果互相绑定的视图
     * @param ctrlView                   跟随计数结果互相绑定的视图
     * @param isCtrlViewEnableNotChange  控制视图是否需要按照控制状态改变而改变
     * @param maxCountDown               计时总秒数
     */
    public CountDownMeditor(TextView destinyView, View ctrlView, boolean isCtrlViewEnableNotChange, int maxCountDown) {
        if (destinyView == null) {
            throw new IllegalStateException("destinyView can not be null");
        }
        this.destinyView = destinyView;
        this.ctrlView = ctrlView;
        this.isCtrlViewEnableNotChange = isCtrlViewEnableNotChange;
        this.maxCountDown = maxCountDown;
        // The template must contain "{0}", which countingdown replaces with the remaining seconds.
        mDisplayMessage = destinyView.getContext().getResources().getString(R.string.view_enter_sms_count);
    }

    /**
     * 验证码计数监听类；会自动对destinyView&ctrlView&进行显示控制
     *
     * @param destinyView  与计数结果互相绑定的视图
     * @param ctrlView     跟随计数结果互相绑定的视图
     * @param maxCountDown 计时总秒数
     */
    public CountDownMeditor(TextView destinyView, View ctrlView, int maxCountDown) {
        this(destinyView, ctrlView, false, maxCountDown);
    }

    /**
     * 开启计时；
     */
    public void startCountDown() {
        destinyView.setEnabled(false);
        // ctrlView is used without a null check here and in finish, so a null ctrlView only works
        // when the flag is true.
        if (!isCtrlViewEnableNotChange)
            ctrlView.setEnabled(false);
        // Trace with 60: the view shows 60, 59, … 1 a second apart; after showing 1 the counter is
        // 0, so the next tick calls finish about 60 seconds after the start.
        coutingdown = maxCountDown;
        countingdown();
    }

    /**
     * 提前结束计时状态显示
     */
    public void finishCountDown() {
        finish();
    }

    /**
     * 显示剩余秒数并在一秒后继续计时
     */
    private void countingdown() {
        destinyView.setText(mDisplayMessage.replace("{0}", coutingdown + ""));
        coutingdown--;
        // Each call queues exactly one next tick, which keeps the chain going until the counter
        // reaches zero.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 结束计时状态
     */
    private void finish() {
        // Removing queued message 1 stops the chain, so an early finishCountDown is not followed
        // by another countdown tick.
        mHandler.removeMessages(1);
        coutingdown = -1;
        destinyView.setEnabled(true);
        if (!isCtrlViewEnableNotChange)
            ctrlView.setEnabled(true);
        destinyView.setText(R.string.view_enter_sms);
    }
}
