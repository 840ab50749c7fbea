package cn.com.talvonia.servyouzhuhai.comon.net.request.base;

import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;

import com.app.baseframework.net.bean.NetException;

/**
 * One bureau request: startRequest sends it, the reply reaches onNetSuccess/onNetFailure and the result is handed
 * to the OnResponseListener.
 */
public abstract class RequestBase extends AbsNetResultListener {

    protected OnResponseListener onResponseListener;

    public RequestBase setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
        return this;
    }

    public abstract void startRequest();

    /** The request can't be sent or its reply holds no data: a failure with the "data empty" message. */
    protected void parserDataFailure(String tag) {
        onNetFailure(tag, new NetException(NetMessage.NET_DATA_EMPTY, ""));
    }

    /** A failure of the request itself, its message filled in from the code when empty. */
    protected void baseFailureParser(NetException e, String tag) {
        iResultFailure(e, tag);
    }

    public interface OnResponseListener {
        void onSuccess(String tag, Object data);

        void onFailure(String tag, Object msg);
    }
}
