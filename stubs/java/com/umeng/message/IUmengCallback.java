// Stand-in for the Umeng push SDK (com.umeng.message, not served here): answer to PushAgent.enable.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
