/*
 * Turns the framework's network callback into two hooks for subclasses. On success, a result that
 * is an HttpBaseParser is parsed with iParser() before it reaches onNetSuccess, and any other
 * result is passed on unchanged. A null response, a null result or a NetException thrown while
 * parsing all go to iResultFailure. That method fills an empty message from NetMessage by code,
 * strips "<br/>" tags and then calls onNetFailure.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.StringUtil;

public abstract class AbsNetResultListener implements INetResultListener {

    @Override
    public void iResultStart(String tag) {

    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        try {
            // A missing response or result goes through the failure path, so subclasses never get
            // onNetSuccess with a null object.
            if(response!=null && response.getResult()!=null){
                if(response.getResult() instanceof HttpBaseParser){
                    onNetSuccess(tag, ((HttpBaseParser)response.getResult()).iParser());
                }else{
                    onNetSuccess(tag, response.getResult());
                }
            }else{
                iResultFailure(new NetException("",""),tag);
            }
        } catch (NetException e) {
            e.printStackTrace();
            iResultFailure(e,tag);
        }
    }

    @Override
    public void iResultFailure(NetException e, String tag) {
        String msg = e.getMsgInfo();
        if(StringUtil.isEmpty(msg)){   //msg为空的

            e.setMsgInfo(NetMessage.getMessage(e.getMsgCode()));

        }
        // This test uses msg, which still holds the exception's original text, so only a message
        // that came with the exception has its "<br/>" tags removed; a message just looked up from
        // NetMessage is left as it is.
        if(StringUtil.isNotEmpty(msg) && msg.contains("<br/>")){
            e.setMsgInfo(msg.replaceAll("<br/>",""));
        }
        onNetFailure(tag, e);
    }

    protected abstract void onNetSuccess(String tag, Object object);
    protected abstract void onNetFailure(String tag, NetException e);
}
