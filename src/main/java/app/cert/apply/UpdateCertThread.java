/*
 * Validates a certificate update for type "1" or "4": the number, a per-type userPin format and
 * the login password. A failed check logs, reports its ResultEnum code and ends run. It then
 * derives a region prefix from userPin, opens an AuthClient device keyed by appId, number and pin,
 * calls JalneVelService.manageCert and writes the returned data into the device. After a
 * successful open, the callbacks close the device and report the result to the listener.
 */
package app.cert.apply;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.quavozo.cloudsignsdk.business.bean.RequestApplyCert;
import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;
import com.google.gson.Gson;

import app.jalnevel.sdk.common.AppPaths;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.sdk.config.ConfigStore;

import isc.auth.client.AuthException;

 public class UpdateCertThread  extends Thread{
    /**
     * Serves as the device password and the last manageCert argument; it is set in the same
     * constructor as the other fields.
     */
    public String loginPassword;

    public UpdateCertThread(String  certType,String userNumber,String userPin,String loginPassword,OnLoadingListener onLoadingListener){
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
            AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_RY_TYPE_EMPTY.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_RY_TYPE_EMPTY.getCode());
            return;
        }

        //校验人员
        if(!"1".equals(certType) && !"4".equals(certType)){
            AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_RY_TYPE_ERROR.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_RY_TYPE_ERROR.getCode());
            return;
        }

        if(StrUtil.isEmpty(userNumber)){
            AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_USER_NUMBER_EMPTY.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_USER_NUMBER_EMPTY.getCode());
            return;
        }

        String re = "^1(3[0-9]|4[01456879]|5[0-35-9]|6[2567]|7[0-8]|8[0-9]|9[0-35-9])\\d{8}$";

        if(!ReUtil.isMatch(re, userNumber)){
            AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_USER_NUMBER_ERROR.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_USER_NUMBER_ERROR.getCode());
            return;
        }

        if(StrUtil.isEmpty(userPin)){
            // certType is already "1" or "4", so exactly one branch reports before the shared
            // return.
            if("1".equals(certType)){
                AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_USER_SBH_EMPTY1.getMsg());
                listener.onFailure(ResultEnum.UPDATE_CERT_USER_SBH_EMPTY1.getCode());
            }else if("4".equals(certType)){
                AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_USER_SBH_EMPTY2.getMsg());
                listener.onFailure(ResultEnum.UPDATE_CERT_USER_SBH_EMPTY2.getCode());
            }
            return;
        }

        if("1".equals(certType)){
            // Type "1" accepts any 15 to 20 characters, letters included.
            if(!ReUtil.isMatch("^.{15,20}$", userPin)){
                AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_USER_SBH_ERROR1.getMsg());
                listener.onFailure(ResultEnum.UPDATE_CERT_USER_SBH_ERROR1.getCode());
                return;
            }
        }else if("4".equals(certType)){
            // Type "4" needs exactly 18 characters: a nonzero digit, five digits, a group of 18,
            // 19, 20 or 3 plus a digit, two digits, a month 01–12, a day group, three digits and a
            // final digit or X/x.
            if(!ReUtil.isMatch("^[1-9]\\d{5}(18|19|20|(3\\d))\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", userPin)){
                AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_USER_SBH_ERROR2.getMsg());
                listener.onFailure(ResultEnum.UPDATE_CERT_USER_SBH_ERROR2.getCode());
                return;
            }
        }

        if(StrUtil.isEmpty(loginPassword)){
            AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_USER_PIN_EMPTY.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_USER_PIN_EMPTY.getCode());
            return;
        }

        String appId = ConfigStore.get("appId");
        if(StrUtil.isEmpty(appId)){
            AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_APP_ID_EMPTY.getMsg());
            listener.onFailure(ResultEnum.UPDATE_CERT_APP_ID_EMPTY.getCode());
            return;
        }


        // codes not in the known list keep their first three digits followed by "00"
        String prefix = "1"+userPin.substring(2,6);
        // Example: userPin "XY0105ABCDEFGHI" gives substring "0105" and prefix "10105". If "10105"
        // is absent from AppPaths.regionCodes, it becomes "10100". Both types guarantee at least
        // 15 characters, so substring(2,6) is in range.
        if (! ArrayUtil.contains(AppPaths.regionCodes, prefix)){
            prefix = prefix.substring(0,3)+"00";
        }
        // Uses the checked local appId; with appId "A" and the prefix above, this gives "A10100".
        String regionAppId = appId + prefix;
        // Includes both the number and userPin, for example "A_13812345678_XY0105ABCDEFGHI",
        // unlike the number-only ids of the other update threads.
        String containerId = appId+"_"+userNumber+"_"+userPin;

        // The callbacks below reach the client only through AuthClient.getDefault, so they depend
        // on the static state set by this reset and getOrCreate.
        AuthClient.instance = null;
        // loginPassword is the device password. A result of 0 continues; any other value is
        // appended to the open-device error code.
        int openResult = AuthClient.getOrCreate(containerId, loginPassword, regionAppId).openDevice();
        if(openResult==0){
            // Here userPin fills the pin slot of manageCert, where the other update threads pass
            // an empty string.
            new JalneVelService().manageCert(containerId, "CO101", certType, userNumber, userPin, loginPassword, new OnLoadingListener() {
                @Override
                public void onComplete(ResultVO resultVO) {
                    RequestApplyCert requestApplyCert = new Gson().fromJson(resultVO.getData(), RequestApplyCert.class);
                    // Success needs an exact, case-sensitive match on the result string. writeCert
                    // stores the whole raw data string.
                    if("0X01000000".equals(requestApplyCert.Data.result)){
                        try {
                            AuthClient.getDefault().writeCert(2,resultVO.getData());
                        } catch (AuthException e) {
                            AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_CRYPT_API_WRITE_CERT_ERROR.getMsg()+":"+e.getMessage());
                            // Closes the device before reporting. The return skips the final
                            // close, and the code is the ResultEnum code followed by e.getCode().
                            AuthClient.getDefault().closeDevice();
                            listener.onFailure(ResultEnum.UPDATE_CERT_CRYPT_API_WRITE_CERT_ERROR.getCode()+e.getCode());
                            return;
                        }
                        listener.onComplete(new ResultVO("0",requestApplyCert.Data.responseInfo.cert));
                    }else{
                        AppLogger.log("[UpdateCertThread]",ResultEnum.UPDATE_CERT_SERVICE_API_UPDATE_CERT_ERROR.getMsg()+":"+requestApplyCert.Data.msg);
                        listener.onFailure(ResultEnum.UPDATE_CERT_SERVICE_API_UPDATE_CERT_ERROR.getCode()+requestApplyCert.Data.result);
                    }

                    // Runs after both the success report and the service-error report, so the
                    // listener is called while the device is still open.
                    AuthClient.getDefault().closeDevice();
                }

                @Override
                public void onFailure(String errMsg) {
                    AuthClient.getDefault().closeDevice();
                    listener.onFailure(errMsg);
                }
            });
        }else{
            // No closeDevice on this path. The code is the ResultEnum code followed by openResult.
            listener.onFailure(ResultEnum.UPDATE_CERT_CRYPT_API_OPEN_DEVICE_ERROR.getCode()+openResult);
        }

    }

    public String certType;
    public String userNumber;
    public String userPin;
    public OnLoadingListener listener;
}
