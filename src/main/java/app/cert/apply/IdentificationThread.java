/*
 * Runs a two-round authentication exchange for a certificate holder on a worker thread. The local
 * AuthClient produces a client hello, which is sent with the user's details and an encrypted PIN
 * to getServerHello. The reply carries a certificate id and a server hello, from which the client
 * builds an auth message for getServerAuth, and that result is forwarded to the caller. An
 * AuthException from either local step becomes an onFailure code with the exception's own code
 * appended.
 */
package app.cert.apply;

import com.quavozo.cloudsignsdk.common.ResultEnum;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import isc.auth.client.AuthException;

import app.jalnevel.service.AuthClient;
import app.jalnevel.service.JalneVelService;
import app.jalnevel.sdk.net.IniFileUtil;
import app.jalnevel.sdk.util.AppLogger;

/**
 * 证书识别
 */

public class IdentificationThread extends Thread {
    public String certType;
    public String userNumber;
    public String key;
    public String pin;
    public String password;
    public String encryptedPin;
    public OnLoadingListener listener;

    public IdentificationThread(String certType, String userNumber, String key, String pin, String password, String encryptedPin, OnLoadingListener listener) {
        this.certType = certType;
        this.userNumber = userNumber;
        this.key = key;
        this.pin = pin;
        this.password = password;
        this.encryptedPin = encryptedPin;
        this.listener = listener;
    }

    @Override
    public void run() {
        //调用身份认证API
        try {
            final String clientHelloStr = AuthClient.getDefault().clientHello();
            final JalneVelService jalneVel = new JalneVelService();
            // Overwrites the field with its encrypted form under key, so both requests send the
            // encrypted value; the second reads it back through IdentificationThread.this.
            encryptedPin = IniFileUtil.encrypt(encryptedPin, key);
            jalneVel.getServerHello(certType, clientHelloStr, userNumber, pin, password, encryptedPin, new OnLoadingListener() {
                @Override
                public void onComplete(ResultVO result) {
                    // The reply data must contain a colon: "id7:hello" splits into certId "id7"
                    // and serverHelloStr "hello"; text after a second colon is dropped, and data
                    // without a colon leaves one element, so parts[1] throws.
                    String[] parts = result.getData().split(":");
                    String certId = parts[0];
                    String serverHelloStr = parts[1];
                    try {
                        String clientAuthStr = AuthClient.getDefault().clientAuth(certId);
                        // The server hello from the first reply is sent back together with the
                        // client's auth message built for certId.
                        jalneVel.getServerAuth(certType, clientAuthStr, serverHelloStr, userNumber, pin, IdentificationThread.this.password, IdentificationThread.this.encryptedPin, new OnLoadingListener() {
                            @Override
                            public void onComplete(ResultVO result) {
                                listener.onComplete(result);
                            }

                            @Override
                            public void onFailure(String message) {
                                listener.onFailure(message);
                            }
                        });
                    } catch (AuthException e) {
                        AppLogger.log("[IdentificationThread]", ResultEnum.RESOLVING_SCAN_CRYPT_API_CLIENT_AUTH_ERROR_V1.getMsg() + ":" + e.getMessage());
                        // clientAuth failures use a code distinct from clientHello failures, so
                        // the caller can tell which local step failed.
                        listener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_CLIENT_AUTH_ERROR_V1.getCode() + e.getCode());
                    }
                }

                @Override
                public void onFailure(String message) {
                    listener.onFailure(message);
                }
            });
        } catch (AuthException e) {
            AppLogger.log("[IdentificationThread]", ResultEnum.RESOLVING_SCAN_CRYPT_API_CLIENT_HELLO_ERROR_V1.getMsg() + ":" + e.getMessage());
            listener.onFailure(ResultEnum.RESOLVING_SCAN_CRYPT_API_CLIENT_HELLO_ERROR_V1.getCode() + e.getCode());
        }
    }
}
