/*
 * Presenter for the scan login screen: it reads the login bean from the activity's Bundle, fills
 * in the session value and hands the bean to the model. The model's success or failure callback
 * then becomes view updates. The view is held weakly, so callbacks check it before use, and
 * requestScanlogin needs iStartParserBundle to have stored the bean first.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.bean.ScanLoginBean;
import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.ICtrlScanLogin;
import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.IModelScanLogin;
import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.IViewScanLogin;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class CtrlScanLoginImps implements ICtrlScanLogin {
    /**
     * Weak so that a pending request does not keep a closed activity alive.
     */
    private WeakReference<IViewScanLogin> mView;
    private IModelScanLogin mModel;

    private ScanLoginBean mData;

    public CtrlScanLoginImps(IViewScanLogin view) {
        mView = new WeakReference<IViewScanLogin>(view);
        mModel = new ModelScanLoginImps(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        if (bundle != null) {
            mData = (ScanLoginBean) bundle.getSerializable("ACTIVITY_INTENT_TRANS_FIRST");
            //bean为空 关闭当前页面
            if (mData == null) {
                mView.get().finishActivity(AcFinishBean.obtain());
            }
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void requestScanlogin() {
        mView.get().iShowLoading(true);
        // Overwrites the session field on each request with the current value from
        // UserInfoManager, so a retry picks up the latest one.
        mData.appSessionId = UserInfoManager.getInstance().onGetTCG();
        try {
            mModel.requestScanLogin(mData);
        } catch (Exception e) {
            mView.get().showFailureDialog("扫码登录失败");
        }
    }

    @Override
    public void scanLoginSuccess() {
        // Recorded before the view check, so the event is counted even if the activity is already
        // gone.
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_scan_login");
        if (mView == null || mView.get() == null) {
            return;
        }
        mView.get().iShowLoading(false);
        ToastTools.showToast("扫码登录成功");
        mView.get().finishActivity(AcFinishBean.obtain());
    }

    @Override
    public void scanLoginFailure(String msg) {
        if (mView == null || mView.get() == null) {
            return;
        }
        mView.get().iShowLoading(false);
        mView.get().showFailureDialog("扫码登录失败");
    }
}
