/*
 * Checks the inputs of a certificate update for type "5", in a fixed order, and stops at the first
 * failure. A failed check logs the ResultEnum message, passes its code to listener.onFailure and
 * ends run. It then opens an AuthClient device for a container built from the configured appId and
 * the number, calls JalneVelService.manageCert and writes the returned data into the device. After
 * a successful open, the manageCert callbacks close the device and report to the same listener.
 */
package app.cert.apply;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.business.bean.RequestApplyCert;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;

import isc.auth.client.AuthException;

public class UpdateCertByLoginThread extends Thread{

    public UpdateCertByLoginThread(String certType, String userNumber, String userPin, String loginPassword, OnLoadingListener onLoadingListener) {
        this.certType = certType;
        this.userNumber = userNumber;
        this.userPin = userPin;
        this.loginPassword = loginPassword;
        this.listener = onLoadingListener;
    }

    @Override
    public void run() {

        //1、参数判空
        if(StrUtil.isEmpty(certType)){
            AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_RY_TYPE_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_RY_TYPE_EMPTY3.getCode());
            return;
        }

        //校验人员
        if(!"5".equals(certType)){
            AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_RY_TYPE_ERROR3.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_RY_TYPE_ERROR3.getCode());
            return;
        }

        if(StrUtil.isEmpty(userNumber)){
            AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_USER_NUMBER_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_USER_NUMBER_EMPTY3.getCode());
            return;
        }

        // Accepts exactly 11 digits: a leading 1, a second and third digit from the listed pairs,
        // then eight more. For example, "13812345678" passes and "12812345678" fails. The match
        // keeps substring(2,6) below in range.
        String re = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
        if(!ReUtil.isMatch(re, userNumber)){
            AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_USER_NUMBER_ERROR3.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_USER_NUMBER_ERROR3.getCode());
            return;
        }


        if(StrUtil.isEmpty(userPin)){
            AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_USER_PIN_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_USER_PIN_EMPTY3.getCode());
            return;
        }


        //2、获取登录密码
        if(StrUtil.isEmpty(loginPassword)){
            AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_LOGIN_PWD_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_LOGIN_PWD_EMPTY3.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");

        if(StrUtil.isEmpty(appId)){
            AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_APP_ID_EMPTY3.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_APP_ID_EMPTY3.getCode());
            return;
        }

        // Example: number "13812345678" gives substring "8123" and prefix "18123". With appId "A",
        // regionAppId is "A18123".
        String prefix = "1"+userNumber.substring(2,6);
        String regionAppId = ConfigStore.get("appId")+prefix;

        // Joined with a hyphen, so this produces a different container id than
        // UpdateCertByNumberThread, which uses an underscore, for the same appId and number.
        String containerId = appId+"-"+userNumber;

        // The callbacks below reach the client only through AuthClient.getDefault, so they depend
        // on the shared static state set by this reset and getOrCreate.
        AuthClient.instance = null;
        // userPin is the device password here. A result of 0 continues; any other value is
        // appended to the open-device error code.
        int openResult = AuthClient.getOrCreate(containerId, userPin, regionAppId).openDevice();
        if(openResult==0){
            new JalneVelService().manageCert(containerId, "CO101", certType, userNumber, "", loginPassword, new OnLoadingListener() {
                @Override
                public void onComplete(ResultVO resultVO) {
                    RequestApplyCert requestApplyCert = new Gson().fromJson(resultVO.getData(), RequestApplyCert.class);
                    // Success needs an exact, case-sensitive match on the result string. writeCert
                    // receives the whole raw data string, not just the certificate.
                    if("0X01000000".equals(requestApplyCert.Data.result)){
                        try {
                            AuthClient.getDefault().writeCert(2,resultVO.getData());
                        } catch (AuthException e) {
                            // The device is closed here, and the return skips the close at the
                            // end, so it is closed once. The failure code is the ResultEnum code
                            // followed by the exception's own code.
                            AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_CRYPT_API_WRITE_CERT_ERROR3.getMsg()+":"+e.getMessage());
                            AuthClient.getDefault().closeDevice();
                            listener.onFailure(ResultEnum.UPDATE_CERT_CRYPT_API_WRITE_CERT_ERROR3.getCode()+e.getCode());
                            return;
                        }
                        listener.onComplete(new ResultVO("0",requestApplyCert.Data.responseInfo.cert));
                    }else{
                        AppLogger.log("[UpdateCertThread3]",ResultEnum.UPDATE_CERT_SERVICE_API_UPDATE_CERT_ERROR3.getMsg()+":"+requestApplyCert.Data.msg);
                        listener.onFailure(ResultEnum.UPDATE_CERT_SERVICE_API_UPDATE_CERT_ERROR3.getCode()+requestApplyCert.Data.result);
                    }

                    // Reached after both the success report and the service-error report, so the
                    // listener is called while the device is still open.
                    AuthClient.getDefault().closeDevice();
                }

                @Override
                public void onFailure(String errMsg) {
                    // A request failure skips parsing: the device is closed and errMsg is
                    // forwarded unchanged.
                    AuthClient.getDefault().closeDevice();
                    listener.onFailure(errMsg);
                }
            });
        }else{
            // No closeDevice on this path. The code is the ResultEnum code with openResult
            // appended.
            listener.onFailure(ResultEnum.UPDATE_CERT_CRYPT_API_OPEN_DEVICE_ERROR3.getCode()+openResult);
        }
    }

    public String certType;
    public String userNumber;
    public String userPin;
    public String loginPassword;
    public OnLoadingListener listener;
}
