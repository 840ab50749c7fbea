/*
 * Callback that RemindDialog runs when its cancel button is pressed, instead of dismissing.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.remind;

public interface OnNegativeButtonClick {
    //取消监听
    void onCancel();
}
