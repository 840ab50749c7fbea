/*
 * Network-result listener created by CtrlModifyMobileImp, which passes itself in as the
 * controller. Its onNetFailure and onNetSuccess overrides have empty bodies. The controller's
 * requests report through their own OnResponseListener callbacks instead.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.imps;

import cn.com.talvonia.servyouzhuhai.activity.modifymobile.define.ICtrlModifyMobile;
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.define.IModelModifyMobile;
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;

import com.app.baseframework.net.bean.NetException;

public class ModelModifyMobileImp extends AbsNetResultListener implements IModelModifyMobile {
    private ICtrlModifyMobile mCtrl;

    public ModelModifyMobileImp(ICtrlModifyMobile mCtrl) {
        this.mCtrl = mCtrl;
    }

    @Override
    protected void onNetFailure(String tag, NetException result) {

    }

    @Override
    protected void onNetSuccess(String tag, Object object) {

    }
}
