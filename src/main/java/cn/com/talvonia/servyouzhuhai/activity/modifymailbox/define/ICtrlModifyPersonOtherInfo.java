/*
 * Controller contract for editing the mailbox and address: requestModify takes both values as the
 * user entered them.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlModifyPersonOtherInfo extends ICtrlBase{
    void requestModify(String mailbox, String address);
}
