/*
 * Model placeholder for the person-info screen, built by the controller in its constructor. It
 * keeps the controller passed in, and both of its network result callbacks have empty bodies, so
 * any result delivered to them is ignored.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.imps;

import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.ICtrlPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.IModelPersonInfo;
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;

import com.app.baseframework.net.bean.NetException;

public class ModelPersonInfoImp extends AbsNetResultListener implements IModelPersonInfo {

    private ICtrlPersonInfo mCtrl;

    public ModelPersonInfoImp(ICtrlPersonInfo ctrl) {
        this.mCtrl = ctrl;
    }

    @Override
    protected void onNetSuccess(String requestTag, Object data) {

    }

    @Override
    protected void onNetFailure(String requestTag, NetException e) {

    }
}
