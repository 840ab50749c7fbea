/*
 * Presenter for the main screen that performs a one-time launch action and forwards
 * authorize-number requests to its own ModelMainImp, which it creates with itself as argument. The
 * launch action reads the static ConstantValue.START_SOURCE, WEBVISIT_URL and WEBVISIT_TITLE, then
 * resets START_SOURCE to 1 so later calls do nothing.
 */
package cn.com.talvonia.servyouzhuhai.activity.main.imps;

import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.main.define.ICtrlMain;
import cn.com.talvonia.servyouzhuhai.activity.main.define.IModelMain;
import cn.com.talvonia.servyouzhuhai.activity.main.define.IViewMain;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.web.WebNewActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * Controller for Main
 */
public class CtrlMainImp extends SYBaseController implements ICtrlMain {

    /**
     * Held weakly so the presenter does not keep the activity alive; get() is dereferenced
     * directly below, so the view must still exist when iStartParserBundle runs.
     */
    WeakReference<IViewMain>  mView ;
    IModelMain  mModel ;

    public CtrlMainImp(IViewMain view)
    {
        mView = new WeakReference<>(view) ;
        mModel = new ModelMainImp(this) ;
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);

        // Source 2 posts the MESSAGE tab code under tag "flipper_tab", which
        // MainActivity.postFlipperTab receives and passes to selectIndex.
        if (ConstantValue.START_SOURCE == 2) {
            EventBus.getDefault().post(MainActivity.FRAGMENT_MESSAGE_CODE, "flipper_tab");
        } else if (ConstantValue.START_SOURCE == 3) {
            String url = ConstantValue.WEBVISIT_URL;
            if (StringUtil.isNotEmpty(url)) {
                HashMap<String, String> map = UrlUtil.getUrlParams(url);
                // A needLogin=YES link opened while logged out goes to login instead; this return
                // skips the reset at the end, so START_SOURCE keeps its value.
                if (StringUtil.isNotEmpty(map.get("needLogin")) &&  map.get("needLogin").equals("YES")) {
                    if (!UserInfoManager.getInstance().onGetLoginStatus()) {
                        mView.get().openActivity(AcSwitchBean.obtain().addActivity(LoginActivity.class));
                        return;
                    }
                }
                // When the DZSWJ_TGC parameter holds the literal "#DZSWJ_TGC#", every occurrence
                // in the URL is replaced with the stored ticket, e.g. a=1&DZSWJ_TGC=#DZSWJ_TGC#
                // becomes a=1&DZSWJ_TGC= followed by that value.
                if (StringUtil.isNotEmpty(map.get("DZSWJ_TGC")) &&  (map.get("DZSWJ_TGC").equals("#DZSWJ_TGC#"))) {
                    String tgc = UserInfoManager.getInstance().onGetTCG() ;
                    url = url.replace("#DZSWJ_TGC#", tgc) ;
                }
                Bundle b = new Bundle();
                b.putString("url", url);
                String title = "查看详情";
                if (StringUtil.isEmpty(ConstantValue.WEBVISIT_TITLE)) {
                    title = "查看详情";
                } else {
                    title = ConstantValue.WEBVISIT_TITLE;
                }
                b.putString("title", title);
                mView.get().openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity.class).addBundle(b));
            }
        }
        ConstantValue.START_SOURCE = 1;
    }

    @Override
    public void requestAuthorizeNum(String ruleLt) {
        mModel.requestAuthorizeNum(ruleLt);
    }
}
