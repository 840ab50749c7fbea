/*
 * Entry point the host app calls to start identity checks, logins, registration and device-info
 * collection, with every result delivered through a Callback. Each request method drops the call
 * when its callback is null, and otherwise stores that callback in the single shared field. When
 * the context or param is null, it reports PARAM_EXCEPTION through response(). A valid call
 * gathers location and device info. Most then start an Activity carrying the param under the
 * "param" extra; useQrCodeLogin posts through ApiManage instead, and deviceInfo answers at once.
 * With only one callback field, a second operation started before the first reports takes over the
 * callback.
 */
package com.meltavan.yyyfb.depend.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.meltavan.yyyfb.depend.sdk.activity.AgencyLoginActivity;
import com.meltavan.yyyfb.depend.sdk.activity.EnterpriseLoginActivity;
import com.meltavan.yyyfb.depend.sdk.activity.NaturalLoginActivity;
import com.meltavan.yyyfb.depend.sdk.activity.NaturalRegisterActivity;
import com.meltavan.yyyfb.depend.sdk.activity.RealPersonCertificationActivity;
import com.meltavan.yyyfb.depend.sdk.activity.SecondCertificationActivity;
import com.meltavan.yyyfb.depend.sdk.activity.UseQrCodeSecondCertificationActivity;
import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AgencyLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.DeviceParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.EnterpriseLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.NaturalLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RealPersonCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RegisterParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.SecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.DeviceInfoResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RealPersonCertificationResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RegisterResult;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.DeviceManager;
import com.meltavan.yyyfb.depend.sdk.util.LocationUtil;

/**
 * 描述：SDK实现类
 *
 */
public  class CredibleAuthSDK {

    /**
     * volatile makes the write of the finished instance visible to threads that read it in the
     * first, unlocked check of getInstance.
     */
    private volatile static CredibleAuthSDK instance;

    private CredibleAuthSDK() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static CredibleAuthSDK getInstance() {
        if (instance == null) {
            synchronized (CredibleAuthSDK.class) {
                if (instance == null) {
                    instance = new CredibleAuthSDK();
                }
            }
        }
        return instance;
    }

    /**
     * One field shared by all operations and overwritten by each of them; it is never cleared, so
     * a result reported later through response() goes to whichever callback was stored last.
     */
    private Callback callback;

    /**
     * 响应回调
     *
     * @param dependResult
     * @param <T>
     */
    public <T> void response(DependResult<T> dependResult) {
        // With no stored callback, the result is dropped without any error.
        if (callback != null) {
            callback.onResponse(dependResult);
        }
    }

    /**
     * 注册app
     *
     * @param encryptKey 加密密钥
     * @param signKey    接口签名密钥
     */
    public void registerApp(String encryptKey, String signKey) {
        // Stores the keys in static fields of Setting, so they apply process-wide and a later call
        // replaces the earlier values.
        Setting.ENCRYPT_KEY = encryptKey;
        Setting.SIGN_KEY = signKey;
    }

    /**
     * 实人认证
     *
     * @param mContext
     * @param realPersonCertificationParam
     * @param onResultListener
     */
    public void realPersonCertification(Context mContext, RealPersonCertificationParam realPersonCertificationParam, Callback onResultListener) {
        // A null listener ends the call with nothing done, since there is nowhere to report an
        // error.
        if (onResultListener == null) {
            return;
        }
        // Stored before the null check so the PARAM_EXCEPTION result below can reach this listener
        // through response().
        this.callback = onResultListener;
        if (mContext == null || realPersonCertificationParam == null) {
            DependResult<RealPersonCertificationResult> dependResult = new DependResult<>();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            // data is a newly constructed result object rather than null, matching the type that a
            // successful certification reports.
            dependResult.data = new RealPersonCertificationResult();
            response(dependResult);
            return;
        }
        // Environment info is gathered before the Activity starts, so location and device
        // collection are already under way when the screen opens.
        getEnvironmentInfo(mContext);
        Intent intent = new Intent(mContext, RealPersonCertificationActivity.class);
        // The Activity has to read the extra under the same "param" key, and the param type has to
        // be one putExtra accepts, such as Serializable or Parcelable.
        intent.putExtra("param", realPersonCertificationParam);
        mContext.startActivity(intent);
    }


    /**
     * 二次认证
     *
     * @param mContext                   上下文
     * @param secondCertificationParam   二次认证传参
     * @param onSecondCertificationResultListener
     */
    public void secondCertification(Context mContext, SecondCertificationParam secondCertificationParam, Callback onSecondCertificationResultListener) {
        // checkParam does the same callback storing and null checks as realPersonCertification,
        // but reports the error with a plain Object as data.
        if (!checkParam(mContext, secondCertificationParam, onSecondCertificationResultListener)) {
            return;
        }
        getEnvironmentInfo(mContext);
        Intent intent = new Intent(mContext, SecondCertificationActivity.class);
        intent.putExtra("param", secondCertificationParam);
        mContext.startActivity(intent);
    }

    /**
     * 二维码登录
     *
     * @param mContext                   上下文
     * @param useQrCodeLoginParam  二维码登录传参
     * @param onLoginResultListener
     */
    public void useQrCodeLogin(Context mContext, UseQrCodeLoginParam useQrCodeLoginParam, Callback onLoginResultListener) {
        if (!checkParam(mContext, useQrCodeLoginParam, onLoginResultListener)) {
            return;
        }
        getEnvironmentInfo(mContext);
        // No screen is opened for QR login; the request goes straight to ApiManage, and the
        // listener turns its outcome into a DependResult.
        ApiManage.getInstance().useQrCodeLogin(useQrCodeLoginParam, new RxStringListener() {
            @Override
            public void onNext(String result) {
                // The server body in result is not read: success is always reported as SUCCESS
                // (code 0) with a placeholder Object.
                DependResult<Object> dependResult = new DependResult<>();
                dependResult.code = DependMessage.SUCCESS.getCode();
                dependResult.msg = DependMessage.SUCCESS.getMsg();
                dependResult.data = new Object();
                response(dependResult);
            }

            @Override
            public void onError(Throwable e) {
                DependResult<Object> dependResult = new DependResult<>();
                // The code is taken from the ApiFailedException, so a failure raised by
                // CheckMapFunction reaches the caller with the server's own code or -1001, and
                // with the exception message.
                dependResult.code = ((ApiFailedException) e).getCode();
                dependResult.msg = e.getMessage();
                dependResult.data = new Object();
                response(dependResult);
            }
        });
    }

    /**
     * 企业登录（实人认证登录）
     *
     * @param mContext                  上下文
     * @param enterpriseLoginParam 实人认证登录传参
     * @param onLoginResultListener
     */
    public void enterpriseLogin(Context mContext, EnterpriseLoginParam enterpriseLoginParam, Callback onLoginResultListener) {
        // enterpriseLogin, naturalLogin and agencyLogin repeat this pattern inline instead of
        // using checkParam, so their error data is a LoginResult instead of a bare Object.
        if (onLoginResultListener == null) {
            return;
        }
        this.callback = onLoginResultListener;
        if (mContext == null || enterpriseLoginParam == null) {
            DependResult<LoginResult> dependResult = new DependResult<>();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            dependResult.data = new LoginResult();
            response(dependResult);
            return;
        }
        getEnvironmentInfo(mContext);
        Intent intent = new Intent(mContext, EnterpriseLoginActivity.class);
        intent.putExtra("param", enterpriseLoginParam);
        mContext.startActivity(intent);
    }

    /**
     * 自然人登录（实人认证登录）
     *
     * @param mContext                  上下文
     * @param naturalLoginParam    实人认证登录传参
     * @param onLoginResultListener
     */
    public void naturalLogin(Context mContext, NaturalLoginParam naturalLoginParam, Callback onLoginResultListener) {
        if (onLoginResultListener == null) {
            return;
        }
        this.callback = onLoginResultListener;
        if (mContext == null || naturalLoginParam == null) {
            DependResult<LoginResult> dependResult = new DependResult<>();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            dependResult.data = new LoginResult();
            response(dependResult);
            return;
        }
        // Environment info again comes first, before NaturalLoginActivity is launched with the
        // param.
        getEnvironmentInfo(mContext);

        Intent intent = new Intent(mContext, NaturalLoginActivity.class);
        intent.putExtra("param", naturalLoginParam);
        mContext.startActivity(intent);
    }


    /**
     * 代理（实人认证登录）
     *
     * @param mContext                  上下文
     * @param agencyLoginParam     实人认证登录传参
     * @param onLoginResultListener
     */
    public void agencyLogin(Context mContext, AgencyLoginParam agencyLoginParam, Callback onLoginResultListener) {
        if (onLoginResultListener == null) {
            return;
        }
        this.callback = onLoginResultListener;
        if (mContext == null || agencyLoginParam == null) {
            DependResult<LoginResult> dependResult = new DependResult<>();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            dependResult.data = new LoginResult();
            response(dependResult);
            return;
        }
        getEnvironmentInfo(mContext);

        Intent intent = new Intent(mContext, AgencyLoginActivity.class);
        intent.putExtra("param", agencyLoginParam);
        mContext.startActivity(intent);
    }

    /**
     * 自然人注册
     *
     * @param mContext            上下文
     * @param registerParam 注册传参
     * @param onRegisterResultListener
     */
    public void register(Context mContext, RegisterParam registerParam, Callback<RegisterResult> onRegisterResultListener) {
        if (onRegisterResultListener == null) {
            return;
        }
        // register is the only method whose callback is typed, as Callback<RegisterResult>; it is
        // still stored in the same untyped field.
        this.callback = onRegisterResultListener;
        if (mContext == null || registerParam == null) {
            DependResult<RegisterResult> dependResult = new DependResult<>();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            dependResult.data = new RegisterResult();
            response(dependResult);
            return;
        }
        getEnvironmentInfo(mContext);

        // The registration param is handed to NaturalRegisterActivity under the same "param" key
        // as the other screens.
        Intent intent = new Intent(mContext, NaturalRegisterActivity.class);
        intent.putExtra("param", registerParam);
        mContext.startActivity(intent);
    }

    /**
     * 二次认证（二维码）
     *
     * @param mContext                                     上下文
     * @param useQrCodeSecondCertificationParam      二次认证传参
     * @param onFaceRecognitionResultListener
     */
    public void useQrCodeSecondCertification(Context mContext, UseQrCodeSecondCertificationParam useQrCodeSecondCertificationParam, Callback onFaceRecognitionResultListener) {
        // Goes through checkParam like secondCertification, then opens a separate QR screen.
        if (!checkParam(mContext, useQrCodeSecondCertificationParam, onFaceRecognitionResultListener)) {
            return;
        }
        getEnvironmentInfo(mContext);
        Intent intent = new Intent(mContext, UseQrCodeSecondCertificationActivity.class);
        intent.putExtra("param", useQrCodeSecondCertificationParam);
        mContext.startActivity(intent);
    }

    /**
     * 采集设备信息
     * @param context
     * @param deviceParam
     * @param onResultListener
     */
    public void deviceInfo(Context context, DeviceParam deviceParam, Callback onResultListener){
        if (onResultListener == null) {
            return;
        }
        // Unlike the other operations, this one answers synchronously: both the error result and
        // the success result are sent before the method returns.
        this.callback = onResultListener;
        if (context == null || deviceParam == null) {
            DependResult<DeviceInfoResult> dependResult = new DependResult<>();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            dependResult.data = new DeviceInfoResult();
            response(dependResult);
            return;
        }
        // Location is requested first, then DeviceManager's result is returned as data with
        // SUCCESS code 0.
        LocationUtil.getLocation(context);
        DependResult<DeviceInfoResult> dependResult = new DependResult<>();
        dependResult.code = DependMessage.SUCCESS.getCode();
        dependResult.msg = DependMessage.SUCCESS.getMsg();
        dependResult.data = DeviceManager.getDeviceInfoResult(context);
        response(dependResult);
    }

    /**
     * 校验后回调
     *
     * @param mContext
     * @param param
     * @param callback
     * @param <T>
     * @return
     */
    private <T> boolean checkParam(Context mContext, T param, Callback callback) {
        // Returns false in two cases: no callback, where nothing is reported, and a null context
        // or param, where PARAM_EXCEPTION (-2000) is sent first. Callers just return on false, so
        // true means the callback is stored and both arguments are non-null.
        if (callback == null) {
            return false;
        }
        this.callback = callback;
        if (mContext == null || param == null) {
            DependResult<Object> dependResult = new DependResult<>();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            dependResult.data = new Object();
            response(dependResult);
            return false;
        }
        return true;
    }

    /**
     * 获取设备环境信息
     *
     * @param context
     */
    private void getEnvironmentInfo(Context context) {
        // The DeviceManager result is discarded, so this runs only for what the two calls do on
        // their own.
        LocationUtil.getLocation(context);
        DeviceManager.getDeviceInfoResult(context);
    }
}
