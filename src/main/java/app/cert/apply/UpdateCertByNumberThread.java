/*
 * Validates a certificate update for type "2" or "3", checking each field in turn. A failure logs
 * the ResultEnum message, reports that type's code through listener.onFailure and ends run. It
 * then opens an AuthClient device for appId plus number, calls JalneVelService.manageCert and
 * writes the returned data into the device. After a successful open, the manageCert callbacks
 * close the device and report the outcome.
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

public class UpdateCertByNumberThread extends Thread {

    public UpdateCertByNumberThread(String  certType,String userNumber,String userPin,OnLoadingListener onLoadingListener){
        this.certType = certType;
        this.userNumber = userNumber;
        this.userPin = userPin;
        this.listener = onLoadingListener;
    }

    @Override
    public void run() {

        //1、参数判空
        if(StrUtil.isEmpty(certType)){
            AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_RY_TYPE_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_RY_TYPE_EMPTY1.getCode());
            return;
        }

        //校验人员
        if(!"2".equals(certType) && !"3".equals(certType)){
            AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_RY_TYPE_ERROR1.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_RY_TYPE_ERROR1.getCode());
            return;
        }

        if(StrUtil.isEmpty(userNumber)){
            // certType is already limited to "2" or "3", so one of these branches always returns,
            // and an empty number never reaches the format checks.
            if("2".equals(certType)){
                AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_USER_NUMBER_EMPTY1.getMsg());
                listener.onFailure(ResultEnum.UPDATE_CERT_USER_NUMBER_EMPTY1.getCode());
                return;
            }else if ("3".equals(certType)){
                AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_USER_NUMBER_EMPTY2.getMsg());
                listener.onFailure(ResultEnum.UPDATE_CERT_USER_NUMBER_EMPTY2.getCode());
                return;
            }
        }


        if("2".equals(certType)){
            // Type "2" only needs 11 characters of any kind; for example, "abcdefghijk" passes.
            // Type "3" must match the digit pattern. Either way, substring(2,6) below stays in
            // range.
            if(userNumber.length()!=11){
                AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_USER_NUMBER_ERROR1.getMsg());
                listener.onFailure(ResultEnum.UPDATE_CERT_USER_NUMBER_ERROR1.getCode());
                return;
            }
        }else if ("3".equals(certType)){
            String re = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";
            if(!ReUtil.isMatch(re, userNumber)){
                AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_USER_NUMBER_ERROR2.getMsg());
                listener.onFailure(ResultEnum.UPDATE_CERT_USER_NUMBER_ERROR2.getCode());
                return;
            }
        }

        if(StrUtil.isEmpty(userPin)){
            AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_USER_PIN_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_USER_PIN_EMPTY1.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");
        if(StrUtil.isEmpty(appId)){
            AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_APP_ID_EMPTY1.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_APP_ID_EMPTY1.getCode());
            return;
        }

        // Example: number "13812345678" with appId "A" gives prefix "18123", regionAppId "A18123"
        // and containerId "A_13812345678".
        String prefix = "1"+userNumber.substring(2,6);
        String regionAppId = ConfigStore.get("appId")+prefix;
        String containerId = appId+ "_" +userNumber;

        // The callbacks below reach the client only through AuthClient.getDefault, so they rely on
        // the static state set by this reset and getOrCreate.
        AuthClient.instance = null;
        // userPin is the device password. A result of 0 continues; any other value is appended to
        // the open-device error code.
        int openResult = AuthClient.getOrCreate(containerId, userPin, regionAppId).openDevice();
        if(openResult==0){
            // The pin slot of manageCert gets an empty string, and userPin is passed again as the
            // last argument.
            new JalneVelService().manageCert(containerId, "CO101", certType, userNumber, "", userPin, new OnLoadingListener() {
                @Override
                public void onComplete(ResultVO resultVO) {
                    RequestApplyCert requestApplyCert = new Gson().fromJson(resultVO.getData(), RequestApplyCert.class);
                    // Success needs an exact match on the result string. writeCert stores the
                    // whole raw data string.
                    if("0X01000000".equals(requestApplyCert.Data.result)){
                        try {
                            AuthClient.getDefault().writeCert(2,resultVO.getData());
                        } catch (AuthException e) {
                            // Here the listener hears of the write failure before the device is
                            // closed. The return skips the final close, so the device is closed
                            // once.
                            AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_CRYPT_API_WRITE_CERT_ERROR1.getMsg()+":"+e.getMessage());
                            listener.onFailure(ResultEnum.UPDATE_CERT_CRYPT_API_WRITE_CERT_ERROR1.getCode()+e.getCode());
                            AuthClient.getDefault().closeDevice();
                            return;
                        }
                        // Reports "0" with only the certificate string from responseInfo.
                        listener.onComplete(new ResultVO("0",requestApplyCert.Data.responseInfo.cert));
                    }else{
                        AppLogger.log("[UpdateCertThread2]",ResultEnum.UPDATE_CERT_SERVICE_API_UPDATE_CERT_ERROR1.getMsg()+":"+requestApplyCert.Data.msg);
                        listener.onFailure(ResultEnum.UPDATE_CERT_SERVICE_API_UPDATE_CERT_ERROR1.getCode()+requestApplyCert.Data.result);
                    }

                    // Runs after both the success report and the service-error report, so the
                    // listener is called while the device is still open.
                    AuthClient.getDefault().closeDevice();
                }

                @Override
                public void onFailure(String errMsg) {
                    // A request failure skips parsing: the device is closed and errMsg is passed
                    // on unchanged.
                    AuthClient.getDefault().closeDevice();
                    listener.onFailure(errMsg);
                }
            });
        }else{
            // No closeDevice on this path. The code is the ResultEnum code followed by openResult.
            listener.onFailure(ResultEnum.UPDATE_CERT_CRYPT_API_OPEN_DEVICE_ERROR1.getCode()+openResult);
        }

    }

    /**
     * Public and mutable; run reads them when it executes, not at construction.
     */
    public String certType;
    public String userNumber;
    public String userPin;
    public OnLoadingListener listener;
}
