/*
 * Shows a per-second countdown in a TextView and, through the inherited enable listener, reports
 * the views as not ready while it runs. startCountDown seeds the count, then countingdown and the
 * Handler alternate each second until finish restores the label. onDestroyed turns every later
 * step into a no-op.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.mediator;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

/**
 * 功能描述：倒计时显示
 */

public class MeditorCountDown extends MeditorView{
    /**
     * 显示倒计时的控件
     */
    private TextView destinyView;
    /**
     * 最大倒计时
     */
    private int maxCountDown=60;
    /**
     * 当前计数
     */
    private int coutingdown=-1;

    /**
     * 是否已经销毁了
     */
    private boolean isDestroyed=false;

    public static MeditorCountDown obtain(){
        return new MeditorCountDown();
    }

    public void setCountDownView(TextView countDownView,int maxCountDown){
        this.destinyView=countDownView;
        this.maxCountDown=maxCountDown;
    }

    public void onDestroyed(){
        isDestroyed=true;
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(){
        // With maxCountDown 60 the view reads 60, 59 and so on down to 1, and the message that
        // finds the count at 0 calls finish about 60 seconds after start.
        coutingdown=maxCountDown;
        isDestroyed=false;
        if(mEnableListener!=null) {
            mEnableListener.onEnable(checkAllView());
        }
        countingdown();
    }

    public void finishCountDown(){
       // The pending tick is dropped first so the handler cannot run another step after the label
       // is reset.
       mHandler.removeMessages(0x01);
       finish();
    }

    /**
     * 倒计时中
     */
    private void countingdown() {
        if(isDestroyed){
            return;
        }
        destinyView.setText(coutingdown+"");
        coutingdown--;
        mHandler.sendEmptyMessageDelayed(0x01,1000);
    }

    /**
     * 倒计时结束，完成回调
     */
    private void finish(){
        if(isDestroyed){
            return;
        }
        coutingdown=-1;
        if(mEnableListener!=null){
            mEnableListener.onEnable(checkAllView());
        }
        destinyView.setText(R.string.sms_confirm_standard);
    }

    @Override
    protected boolean checkAllView() {
        // A count of -1 marks no running countdown, so once finish has run the enable state
        // depends on the base checks alone.
        return super.checkAllView() && coutingdown<0;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x01) {
                if(isDestroyed){
                    return;
                }
                if(coutingdown > 0){
                    countingdown();
                }else if(coutingdown==0){
                    finish();
                }
            }
        }
    };

}
