package com.app.baseframework.view.dialog.choosedialog.define;

import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;

/**
 * Tap on an entry of the choose dialog.
 */
public interface ChooseItemClickListener {
    void onClick(ChooseItemBean chooseItemBean);
}
