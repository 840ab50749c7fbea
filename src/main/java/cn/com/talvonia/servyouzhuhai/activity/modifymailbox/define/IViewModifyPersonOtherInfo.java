/*
 * View contract whose onInitData receives the starting mailbox and address to display.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewModifyPersonOtherInfo extends IViewBase{
    void onInitData(String mailbox, String address);
}
