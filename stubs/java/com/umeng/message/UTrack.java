// Stand-in for the Umeng push SDK (com.umeng.message, not served here): holds the alias callback type.
package com.umeng.message;

public class UTrack {

    /** Answer to the alias calls of PushAgent. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
