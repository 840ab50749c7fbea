/*
 * Sends the authorize-number query and handles its own reply, because it passes itself as the
 * listener. A successful reply with a non-empty body stores the first entry as the pending to-do
 * item in local storage; failures and empty bodies leave storage unchanged.
 */
package cn.com.talvonia.servyouzhuhai.activity.main.imps;

import cn.com.talvonia.servyouzhuhai.activity.main.define.ICtrlMain;
import cn.com.talvonia.servyouzhuhai.activity.main.define.IModelMain;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAuthorizeNum;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

/**
 * Model for Main
 */
public class ModelMainImp implements IModelMain, INetResultListener {

    ICtrlMain mPresent ;

    public ModelMainImp(ICtrlMain present) {
        mPresent = present ;
    }

    @Override
    public void requestAuthorizeNum(String ruleLt) {
        // The "AUTHORIZE_NUM" tag returns as methodTag and is what iResultSuccess checks.
        NetMethods.queryAuthorizeNum("AUTHORIZE_NUM", ruleLt, this);
    }

    @Override
    public void iResultStart(String methodTag) {
    }

    @Override
    public void iResultSuccess(NetResponse result, String methodTag) {
        // Replies under any other tag are ignored.
        if(methodTag.equals("AUTHORIZE_NUM")){
            if(result != null && result.getResult() != null && result.getResult() instanceof NetAuthorizeNum){
                NetAuthorizeNum netAuthorizeNum = (NetAuthorizeNum) result.getResult();
                if(netAuthorizeNum.isSuccess() && netAuthorizeNum.getBody() != null && netAuthorizeNum.getBody().size() > 0){
                    //设置待办
                    LocalStorageUtil.setNeedToDo(netAuthorizeNum.getBody().get(0));
                }
            }
        }
    }

    @Override
    public void iResultFailure(NetException exception, String methodTag) {
    }
}
