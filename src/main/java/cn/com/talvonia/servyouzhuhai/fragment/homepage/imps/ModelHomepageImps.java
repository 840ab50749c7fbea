/*
 * Fetches the notice list through NetMethods with itself as the result listener and, on a usable
 * reply, hands the list to the controller it was given.
 */
package cn.com.talvonia.servyouzhuhai.fragment.homepage.imps;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.fragment.homepage.bean.NoticeRequestBean;
import cn.com.talvonia.servyouzhuhai.fragment.homepage.define.ICtrlHomepage;
import cn.com.talvonia.servyouzhuhai.fragment.homepage.define.IModelHomepage;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

public class ModelHomepageImps implements IModelHomepage,INetResultListener  {

    private final String TAG_BANNER = "TAG_BANNER";

    private ICtrlHomepage mCtrl;

    public ModelHomepageImps(ICtrlHomepage ctrl) {
        this.mCtrl = ctrl;
    }


    @Override
    public void requestNoticeList() {
        NetMethods.requestNoticeList("", this);
    }

    @Override
    public void iResultSuccess(NetResponse netResponse, String tag) {
        // Forwards only when the reply carries a result that reports success and has at least one
        // item; a null, failed or empty reply reaches the controller as nothing, as do the failure
        // and start callbacks.
        if (netResponse != null&&netResponse.getResult()!=null){
            NoticeRequestBean bean= (NoticeRequestBean) netResponse.getResult();
            if (bean.isSuccess()&&bean.body!=null&&bean.body.size()>0){
                mCtrl.successGetList(bean.body);
            }
        }
    }

    @Override
    public void iResultFailure(NetException netException, String tag) {

    }

    @Override
    public void iResultStart(String tag) {

    }
}
