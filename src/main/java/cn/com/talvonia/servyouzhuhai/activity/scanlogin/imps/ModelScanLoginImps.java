/*
 * Model for scan login: it turns the bean into JSON, encrypts it as hex with DefaultAES and the
 * same key string that ScanLoginBean uses to decrypt, and sends it through NetMethods with itself
 * as the listener. Replies tagged SCANLOGIN are parsed and reported to the presenter as success or
 * failure.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.imps;

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.bean.ScanLoginBean;
import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.ICtrlScanLogin;
import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.IModelScanLogin;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetHallHttpParser;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

public class ModelScanLoginImps implements IModelScanLogin, INetResultListener {
    private ICtrlScanLogin mPresent;
    private static final String TAG = "SCANLOGIN";

    public ModelScanLoginImps(ICtrlScanLogin present) {
        mPresent = present;
    }

    @Override
    public void requestScanLogin(ScanLoginBean bean) {
        String beanStr = JsonUtil.getJsonStringByGson(bean);

        DefaultAES defaultAES = new DefaultAES();
        beanStr = defaultAES.encryptHex(beanStr, "AES_KEY_PLACEHOLDER");

        NetMethods.doScanLogin(TAG, beanStr, this);
    }

    @Override
    public void iResultStart(String tag) {
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        // Only replies carrying this class's tag are handled; others are ignored here.
        if (tag.equals(TAG)) {
            try {
                if (response.getResult() == null || !(response.getResult() instanceof NetHallHttpParser))
                    return;

                // A null Boolean from iParser fails on unboxing at the if, and like any exception
                // in this block it is reported as a failure with an empty message.
                Boolean parserResult = ((NetHallHttpParser) response.getResult()).iParser();

                if (parserResult)
                    mPresent.scanLoginSuccess();
                else
                    mPresent.scanLoginFailure("");

            } catch (Exception e) {
                iResultFailure(null, tag);
            }
        }
    }

    @Override
    public void iResultFailure(NetException e, String tag) {
        // There is no tag check here, so any failure delivered to this listener reaches the
        // presenter.
        mPresent.scanLoginFailure(e == null ? "" : e.getMsgInfo());
    }
}
