package app.cert.apply;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;

import app.jalnevel.sdk.util.AppLogger;
import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;

import isc.auth.client.AuthException;

/**
 * 扫码签章签名步骤
 *
 */
public class AutographSM2Thread extends Thread {
    public OnLoadingListener listener;
    public String type; // 用户认证方式
    public String phone; // 用户手机号
    public String data; // 待签名数据，多条以逗号分隔
    public String password; // 密码
    public String state; // 设备认证状态
    public String operation; // 设备认证操作
    public String deviceId; // 手机标识

    /**
     * 声明基本参数
     *
     * @param type      用户认证方式
     * @param phone     用户手机号码
     * @param data      待签名数据
     * @param password  密码
     * @param state     设备状态
     * @param operation 操作标识
     * @param deviceId  设备id
     * @param listener  回调监听
     */
    public AutographSM2Thread(String type, String phone, String data, String password, String state, String operation, String deviceId, OnLoadingListener listener) {
        this.type = type;
        this.phone = phone;
        this.data = data;
        this.password = password;
        this.state = state;
        this.operation = operation;
        this.deviceId = deviceId;
        this.listener = listener;
    }

    /**
     * 扫码签章
     */
    @Override
    public void run() {
        try {
            StringBuilder signatures = new StringBuilder();
            // SM2签名
            String[] items = data.split(",");
            // split drops trailing empty strings, so "abc," gives one element and that element,
            // without the comma, is signed as one item. Empty data gives one empty element,
            // signed with length 0.
            if (items.length == 1) {
                // Half the character count is passed as the length; for example, 64 characters
                // give 32.
                String signature = AuthClient.getDefault().sign(items[0], items[0].length() / 2, "GBECSM3", 24); // 扫码签名
                signatures.append(signature);
            } else {
                // Each signature is followed by a comma, so two items produce "s1,s2," with a
                // trailing comma. A single item gets no comma.
                for (String datum : items) {
                    String signature = AuthClient.getDefault().sign(datum, datum.length() / 2, "GBECSM3", 24);
                    signatures.append(signature);
                    signatures.append(",");
                }
            }
            new JalneVelService().sendAutograph(type, phone, signatures.toString(), password, this.state, this.operation, deviceId, listener);
        } catch (AuthException e) {
            AppLogger.log("[AutographSM2Thread]",ResultEnum.RESOLVING_SCAN_CRYPT_API_SM2_SIGN_ERROR_V1.getMsg() + ":" + e.getMessage());
            listener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_SM2_SIGN_ERROR_V1.getCode() + e.getCode());
        } finally {
            // This runs on success, on AuthException and on unchecked exceptions alike, after
            // sendAutograph has been called.
            AuthClient.getDefault().closeDevice();
        }
    }
}
