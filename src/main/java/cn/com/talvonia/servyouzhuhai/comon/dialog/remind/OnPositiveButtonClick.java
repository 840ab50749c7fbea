/*
 * Callback that RemindDialog attaches to its confirm button; it receives the pressed Button.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.remind;

import android.widget.Button;

public interface OnPositiveButtonClick {
    //确定监听
    void onConfirm(Button button);
}
