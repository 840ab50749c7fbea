/*
 * Sends the ID-photo network requests for the image picker and turns each response into a
 * presenter callback. There are two requests: uploading the card photo for CTID certification, and
 * a supplement call that sends a stored photo key together with a face picture. Both share this
 * object as the result listener and are told apart only by tag. SUPPLEMENT_ID_PHOTO goes to the
 * supplement branch, and any other tag, including TAG, is treated as an upload result.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps;

import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.ICtrlImagePicker;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.IModelImagePicker;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertImgSubmit;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ModelImagePickerImpl implements IModelImagePicker, INetResultListener {

    private static final String TAG = "ModelImagePickerImpl";
    /**
     * Used both as the request tag and as the marker that routes responses to the supplement
     * callbacks.
     */
    private static final String SUPPLEMENT_ID_PHOTO = "SUPPLEMENT_ID_PHOTO";

    private ICtrlImagePicker mPresent;

    public ModelImagePickerImpl(ICtrlImagePicker iCtrlImagePicker) {
        mPresent = iCtrlImagePicker;
    }

    @Override
    public void requestSubmitCTID(String rzlx, String zjhm, String imagePath, String zjlx, String certToken, String facePic) {
        NetMethods.requestCertCTIDUploadPic(TAG, rzlx, zjhm, imagePath, zjlx, certToken, facePic, this);
    }

    @Override
    public void supplementIDPhoto(String rzlx, String certToken, String zjzpzmKey, String facePic) {
        // The four values are sent as one JSON object built by Gson, not as separate form fields.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("rzlx", rzlx);
        parameters.put("certToken", certToken);
        parameters.put("zjzpzmKey", zjzpzmKey);
        parameters.put("facePic", facePic);

        String jsonParameter = JsonUtil.getJsonStringByGson(parameters);

        NetMethods.supplementIDPhoto(SUPPLEMENT_ID_PHOTO, jsonParameter, this);
    }


    @Override
    public void iResultSuccess(NetResponse result, String tag) {
        if (SUPPLEMENT_ID_PHOTO.equals(tag)) {
            if (result == null || result.getResult() == null) {
                mPresent.supplementIDPhotoFailure();
                return;
            }

            // Assumes a supplement response carries a NetCertBase; success or failure comes only
            // from its isSuccess flag.
            NetCertBase netCertBase = (NetCertBase) result.getResult();

            if (netCertBase.isSuccess()) {
                mPresent.supplementIDPhotoSuccess();
            } else {
                mPresent.supplementIDPhotoFailure();
            }

            return;
        }


        String defMsg = "图片提交失败";
        if (result == null || result.getResult() == null) {
            mPresent.resultSubmitFailure(defMsg);
            return;
        }

        // The upload result is turned back into text and parsed again as NetCertImgSubmit; if that
        // parse fails, the generic failure message is used.
        NetCertImgSubmit netCertImg = JsonUtil.getClazzByGson(result.getResult().toString(), NetCertImgSubmit.class);
        if (netCertImg == null) {
            mPresent.resultSubmitFailure(defMsg);
            return;
        }
        if (!netCertImg.isSuccess()) {
            // The server message is shown when present; otherwise it falls back to "图片提交失败".
            mPresent.resultSubmitFailure(
                    StringUtil.isEmpty(netCertImg.message) ? defMsg : netCertImg.message);
            return;
        }

        // A successful reply with an empty body still counts as a failure, since there is no key
        // to pass on.
        if (netCertImg.body == null || netCertImg.body.length <= 0) {
            mPresent.resultSubmitFailure(defMsg);
            return;
        }

        // Only the first body element is read; its zjzpzmKey is the sole value handed to the
        // presenter on success.
        mPresent.resultSumbitSuccess(netCertImg.body[0].zjzpzmKey);
    }

    @Override
    public void iResultStart(String tag) {

    }

    @Override
    public void iResultFailure(NetException netException, String tag) {
        if (SUPPLEMENT_ID_PHOTO.equals(tag)) {
            mPresent.supplementIDPhotoFailure();
        } else {
            // Network failures on the upload pass the exception's own message straight to the
            // presenter, while supplement failures carry no message.
            mPresent.resultSubmitFailure(netException.getMessage());
        }
    }
}
