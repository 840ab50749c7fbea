/*
 * Network-result listener that keeps the mailbox-edit controller passed to its constructor. Its
 * onNetFailure and onNetSuccess overrides have empty bodies. The controller's request reports
 * through its own OnResponseListener instead.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps;

import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.ICtrlModifyPersonOtherInfo;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.IModelModifyMailbox;
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;

import com.app.baseframework.net.bean.NetException;

public class ModelModifyMailboxImp extends AbsNetResultListener implements IModelModifyMailbox {
    private ICtrlModifyPersonOtherInfo mCtrl;

    public ModelModifyMailboxImp(ICtrlModifyPersonOtherInfo mCtrl) {
        this.mCtrl = mCtrl;
    }

    @Override
    protected void onNetFailure(String tag, NetException result) {

    }

    @Override
    protected void onNetSuccess(String tag, Object object) {

    }
}
