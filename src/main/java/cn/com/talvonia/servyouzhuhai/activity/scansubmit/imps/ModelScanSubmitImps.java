/*
 * Model for the upload: submitPhoto delegates to ModelRequest with itself as listener, then turns
 * the network outcome into a submitSuccess or submitFailure call on the presenter. These callbacks
 * run on the request thread.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.imps;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.define.IModelScanSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetHallHttpParser;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

import java.util.List;

public class ModelScanSubmitImps implements IModelScanSubmit,INetResultListener {

    private ICtrlScanSubmit iPresent;
    
    public ModelScanSubmitImps(ICtrlScanSubmit iPresent) {
        this.iPresent = iPresent;
    }

    @Override
    public void submitPhoto(List<PhotoBean> list, PhotoSubmitBean submitBean) {
        ModelRequest.send(list, submitBean, this);
    }

    @Override
    public void iResultStart(String tag) {
        
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        if(response != null){
            // A response whose result is missing or not a string returns without notifying the
            // presenter.
            if(!(response.getResult() != null && response.getResult() instanceof String)){
                return;
            }
            try{
                // Any exception from parsing or from iParser becomes submitFailure with an empty
                // message, which the presenter shows as its default text.
                NetHallHttpParser parser = JsonUtil.getClazzByGson((String)response.getResult(), NetHallHttpParser.class);
                parser.iParser();
                iPresent.submitSuccess();
            }catch(Exception e){
                iPresent.submitFailure("");
            }
            
        }
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        // The failure's message code, such as A9000 for a timeout or the HTTP status, is turned
        // into display text by NetMessage.
        iPresent.submitFailure(NetMessage.getMessage(ex.getMsgCode()));
    }

}
