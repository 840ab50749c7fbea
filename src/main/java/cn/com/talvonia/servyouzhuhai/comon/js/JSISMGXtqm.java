/*
 * Bridges web page requests to the SafetyShieldApis collaborative-signing SDK and sends each
 * result back through the native-to-web callback. doAction parses {"method":...,"params":{...}}
 * and stores the callback, callbackId and type in fields. It then hands the method name to
 * handleXtqmCall. That method either echoes a page-supplied mockResult or calls the matching SDK
 * method with values read from params. Each SDK listener builds a {"method":...,"result":{...}}
 * reply through returnJs. Because the reply target sits in shared fields, every reply goes to
 * whichever call reached this instance last.
 */
package cn.com.talvonia.servyouzhuhai.comon.js;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;

import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.quavozo.cloudsignsdk.apis.SafetyShieldApis;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

import org.json.JSONException;
import org.json.JSONObject;

public class JSISMGXtqm extends AbsJSInterceptor {
    /**
     * These are the method names the page sends in "method". Each maps to one case in
     * handleXtqmCall and is echoed back as the reply's "method".
     */
    private final static String APPLY_CERT = "applyCert";// 申请证书
    private final static String CALL_SM2_SIGN = "callSM2Sign";
    private final static String CHANGE_PIN = "changePin";// 修改pin码
    private final static String INIT_FILE = "initFile";// 初始化程序文件
    private final static String CLIENT_HELLO = "clientHello";
    private final static String CLIENT_AUTH = "clientAuth";
    private final static String RESOLVING_SCAN_V1 = "resolvingScanV1";// 解析二维码
    private final static String GET_CERT_INFO = "getCertInfo";// 获取证书信息
    private final static String UPDATE_CERT = "updateCert";// 更新证书
    private final static String DOWNLOAD_CERT = "downloadCert";// 下载证书
    private final static String CHECK_CERT = "checkCert";// 检查证书
    private final static String LOGOUT_CERT = "logoutCert";// 注销证书

    /**
     * Application ID passed to initFile together with ConstantValue.XTQM_ADDRESS.
     */
    public final static String APP_ID = "04";

    /**
     * Reply target, overwritten on every doAction call and read later by the asynchronous SDK
     * callbacks.
     */
    private SmgNativeToXCallback callback;
    private String callbackId;

    private String type;

    @Override
    public String doAction(Context cxt, String callbackId, String type, String json, SmgNativeToXCallback callback) {
        // Empty JSON is ignored. Every path returns "unsent", because results are delivered later
        // through callback rather than as this return value.
        if (TextUtils.isEmpty(json)) return "unsent";
        try {
            // Stored before parsing, so replies, including mock ones, know where to go.
            this.callback = callback;
            this.callbackId = callbackId;
            this.type = type;
            JSONObject data = new JSONObject(json);
            String method = data.optString("method");
            // A missing or empty method stops here with no reply.
            if (TextUtils.isEmpty(method)) return "unsent";
            // 根据method调用不同的方法
            JSONObject params = data.getJSONObject("params");
            handleXtqmCall(method, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "unsent";
    }

    private void handleXtqmCall(String method, JSONObject params) {
        // A mockResult in params bypasses the SDK and is returned unchanged as the result. This
        // holds for any method name, including unknown ones.
        if (params.has("mockResult")) {
            try {
                returnMockResultToJs(method, params.getJSONObject("mockResult"));
            } catch (JSONException e) {
                // Reached when mockResult exists but is not a JSON object.
                ToastTools.showToast("h5 mock协同签名Api出现异常:\r\n" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Unknown method names match no case and get no reply.
            switch (method) {
                case APPLY_CERT:
                    // optString returns "" for missing keys, so absent params reach the SDK as
                    // empty strings.
                    final String ryType = params.optString("ryType"); // 用户类型
                    String userNumber = params.optString("userNumber");
                    String userSbh = params.optString("userSbh");
                    String userPin = params.optString("userPin"); // 用户当前pin码
                    SafetyShieldApis.getInstance().applyCert(ryType, userNumber, userSbh, userPin, new OnLoadingListener() {
                        @Override
                        public void onComplete(ResultVO data) {
                            // Success replies carry only the SDK's code. onFailure passes the
                            // failure text as the code, so the page reads result.code either way.
                            returnJs(APPLY_CERT, data.code);
                        }

                        @Override
                        public void onFailure(String data) {
                            returnJs(APPLY_CERT, data);
                        }
                    });
                    break;
                case CALL_SM2_SIGN:
                    String ryType4 = params.optString("ryType");
                    String userNumber4 = params.optString("userNumber");
                    String userSbh4 = params.optString("userSbh");
                    String original = params.optString("original"); // 需要签名的原文
                    String userPin4 = params.optString("userPin"); // 用户当前pin码
                    SafetyShieldApis.getInstance().callSM2Sign(ryType4, userNumber4, userSbh4, original,
                            userPin4, new OnLoadingListener() {
                                @Override
                                public void onComplete(ResultVO data) {
                                    // Signing returns the SDK's data alongside the code.
                                    returnJs(CALL_SM2_SIGN, data.code, data.data);
                                }

                                @Override
                                public void onFailure(String data) {
                                    returnJs(CALL_SM2_SIGN, data);
                                }
                            });
                    break;
                case CHANGE_PIN:
                    String ryType5 = params.optString("ryType");
                    String userNumber5 = params.optString("userNumber");
                    String userSbh5 = params.optString("userSbh");
                    String userPin5 = params.optString("userPin");
                    String newPin5 = params.optString("newPin");
                    SafetyShieldApis.getInstance().changePin(ryType5, userNumber5, userSbh5, userPin5, newPin5,
                            new OnLoadingListener() {
                                @Override
                                public void onComplete(ResultVO data) {
                                    returnJs(CHANGE_PIN, data.code);
                                }

                                @Override
                                public void onFailure(String data) {
                                    returnJs(CHANGE_PIN, data);
                                }
                            });
                    break;
                case CLIENT_HELLO:
                    String ryType2 = params.optString("ryType");
                    String userNumber2 = params.optString("userNumber");
                    String userSbh2 = params.optString("userSbh");
                    String userPin2 = params.optString("userPin");
                    SafetyShieldApis.getInstance().clientHello(ryType2, userNumber2, userSbh2, userPin2,
                            new OnLoadingListener() {
                                @Override
                                public void onComplete(ResultVO data) {
                                    returnJs(CLIENT_HELLO, data.code, data.data);
                                }

                                @Override
                                public void onFailure(String data) {
                                    returnJs(CLIENT_HELLO, data);
                                }
                            });
                    break;
                case INIT_FILE:
                    // Takes no page params; it uses the fixed APP_ID and address.
                    SafetyShieldApis.getInstance().initFile(APP_ID, ConstantValue.XTQM_ADDRESS, new OnLoadingListener() {
                        @Override
                        public void onComplete(ResultVO data) {
                            returnJs(INIT_FILE, data.code);
                        }

                        @Override
                        public void onFailure(String data) {
                            returnJs(INIT_FILE, data);
                        }
                    });
                    break;
                case CHECK_CERT:
                    String ryType7 = params.optString("ryType");
                    String userNumber7 = params.optString("userNumber");
                    String userSbh7 = params.optString("userSbh");
                    SafetyShieldApis.getInstance().checkCert(ryType7, userNumber7, userSbh7, new OnLoadingListener() {
                        @Override
                        public void onComplete(ResultVO data) {
                            // The reply carries code and flag but no data or key.
                            returnJs(CHECK_CERT, data.code, null, data.getFlag(), null);
                        }

                        @Override
                        public void onFailure(String data) {
                            returnJs(CHECK_CERT, data);
                        }
                    });
                    break;
                case CLIENT_AUTH:
                    String serverHello = params.optString("serverHello");
                    String random = params.optString("random");
                    // Only the serverHello and random values from the page are passed; no user
                    // fields are read.
                    SafetyShieldApis.getInstance().clientAuth(serverHello, random, new OnLoadingListener() {
                        @Override
                        public void onComplete(ResultVO data) {
                            returnJs(CLIENT_AUTH, data.code, data.data);
                        }

                        @Override
                        public void onFailure(String data) {
                            returnJs(CLIENT_AUTH, data);
                        }
                    });
                    break;
                case DOWNLOAD_CERT:
                    String ryType8 = params.optString("ryType");
                    String userNumber8 = params.optString("userNumber");
                    String userSbh8 = params.optString("userSbh");
                    String userPin8 = params.optString("userPin");
                    SafetyShieldApis.getInstance().downloadCert(ryType8, userNumber8, userSbh8, userPin8, new OnLoadingListener() {
                        @Override
                        public void onComplete(ResultVO data) {
                            returnJs(DOWNLOAD_CERT, data.code);
                        }

                        @Override
                        public void onFailure(String data) {
                            returnJs(DOWNLOAD_CERT, data);
                        }
                    });
                    break;
                case GET_CERT_INFO:
                    String ryType9 = params.optString("ryType");
                    String userNumber9 = params.optString("userNumber");
                    String userSbh9 = params.optString("userSbh");
                    String userPin9 = params.optString("userPin");
                    SafetyShieldApis.getInstance().getCertInfo(ryType9, userNumber9, userSbh9, userPin9, new OnLoadingListener() {
                        @Override
                        public void onComplete(ResultVO data) {
                            JSONObject jsonObject = null;
                            try {
                                // data.data is parsed so it nests as a JSON object rather than a
                                // string. If it is not valid JSON, the page gets code "10001" with
                                // no data.
                                jsonObject = new JSONObject(data.data);
                                returnJs(GET_CERT_INFO, data.code, jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                returnJs(GET_CERT_INFO, "10001");
                            }
                        }

                        @Override
                        public void onFailure(String data) {
                            returnJs(GET_CERT_INFO, data);
                        }
                    });
                    break;
                case RESOLVING_SCAN_V1:
                    String ryType10 = params.optString("ryType");
                    String userNumber10 = params.optString("userNumber");
                    String userSbh10 = params.optString("userSbh");
                    String userPin10 = params.optString("userPin");
                    String scanResult = params.optString("scanResult");
                    SafetyShieldApis.getInstance().resolvingScanV1(ryType10, userNumber10, userSbh10, userPin10,
                            scanResult, new OnLoadingListener() {
                                @Override
                                public void onComplete(ResultVO data) {
                                    // This is the only method whose reply includes all of code,
                                    // data, flag and key.
                                    returnJs(RESOLVING_SCAN_V1, data.code, data.data, data.flag, data.key);
                                }

                                @Override
                                public void onFailure(String data) {
                                    returnJs(RESOLVING_SCAN_V1, data);
                                }
                            });
                    break;
                case UPDATE_CERT:
                    String ryType11 = params.optString("ryType");
                    String userNumber11 = params.optString("userNumber");
                    String userSbh11 = params.optString("userSbh");
                    String userPin11 = params.optString("userPin");
                    SafetyShieldApis.getInstance().updateCert(ryType11, userNumber11, userSbh11, userPin11, new OnLoadingListener() {
                        @Override
                        public void onComplete(ResultVO data) {
                            returnJs(UPDATE_CERT, data.code);
                        }

                        @Override
                        public void onFailure(String data) {
                            returnJs(UPDATE_CERT, data);
                        }
                    });
                    break;
                case LOGOUT_CERT:
                    String ryType12 = params.optString("ryType");
                    String userNumber12 = params.optString("userNumber");
                    String userSbh12 = params.optString("userSbh");
                    String userPin12 = params.optString("userPin");
                    SafetyShieldApis.getInstance().logoutCert(ryType12, userNumber12, userSbh12, userPin12, new OnLoadingListener() {
                        @Override
                        public void onComplete(ResultVO data) {
                            returnJs(LOGOUT_CERT, data.code);
                        }

                        @Override
                        public void onFailure(String data) {
                            returnJs(LOGOUT_CERT, data);
                        }
                    });
                    break;
            }
        }

    }

    /**
     * h5 mock协同签名Api
     *
     * @param method
     * @param mockResult mock的返回结果
     */
    private void returnMockResultToJs(String method, JSONObject mockResult) {
        // Wraps the mock as {"method":m,"result":mockResult}, the same outer shape that returnJs
        // produces.
        try {
            JSONObject object = new JSONObject();
            object.put("method", method);
            object.put("result", mockResult);
            callback.callback(callbackId, type, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code-only reply; data, flag and key are omitted.
     */
    private void returnJs(String method, String code) {
        returnJs(method, code, null);
    }

    private void returnJs(String method, String code, Object data) {
        returnJs(method, code, data, null, null);
    }

    /**
     * Builds {"method":m,"result":{"flag":..,"key":..,"code":..,"data":..}}, adding flag, key and
     * data only when non-null. JSONObject.put with a null value removes the key, so a null code is
     * also absent. Example: returnJs("applyCert","0") sends
     * {"method":"applyCert","result":{"code":"0"}}.
     */
    private void returnJs(String method, String code, Object data, Integer flag, String key) {
        try {
            JSONObject object = new JSONObject();
            object.put("method", method);
            JSONObject resultObject = new JSONObject();
            if (flag != null) resultObject.put("flag", flag);
            if (key != null) resultObject.put("key", key);
            resultObject.put("code", code);
            if (data != null)
                resultObject.put("data", data);
            object.put("result", resultObject);
            // Uses the callbackId and type stored by the latest doAction call.
            callback.callback(callbackId, type, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String returnType() {
        // Name this interceptor reports through the base class's returnType hook.
        return "SmgXtqm";
    }
}
