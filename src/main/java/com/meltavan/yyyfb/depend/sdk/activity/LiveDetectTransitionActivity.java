package com.meltavan.yyyfb.depend.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.meltavan.yyyfb.depend.sdk.base.BaseActivity;
import com.meltavan.yyyfb.depend.sdk.core.DependMessage;
import com.meltavan.yyyfb.depend.sdk.util.LiveDetectUtil;
import com.dravelin.ivs.easy.app.LiveDetectActivity;

/**
 * live detect
 */
public abstract class LiveDetectTransitionActivity extends BaseActivity {

    private final int EASY_REQUEST_CODE = 5;

    public void detect() {
        Intent intent = new Intent(LiveDetectTransitionActivity.this, LiveDetectActivity.class);
        // The detector is asked for 3 actions drawn at random from "12345". Its answer returns to
        // onActivityResult with EASY_REQUEST_CODE.
        intent.putExtra("actionList", LiveDetectUtil.randomActions("12345", 3));
        startActivityForResult(intent, EASY_REQUEST_CODE);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is reported as LIVE_DETECT_CANCEL.
        if (resultCode != RESULT_OK) {
            liveDetectFail(DependMessage.LIVE_DETECT_CANCEL.getCode(), DependMessage.LIVE_DETECT_CANCEL.getMsg());
            return;
        }
        Bundle result = data.getBundleExtra("result");
        // An OK result without a "result" bundle is reported as LIVE_DETECT_RESULT_NULL.
        if (result == null) {
            liveDetectFail(DependMessage.LIVE_DETECT_RESULT_NULL.getCode(), DependMessage.LIVE_DETECT_RESULT_NULL.getMsg());
            return;
        }
        int errorCode = result.getInt("errorCode");
        // Only errorCode 0 with image bytes counts as success. A 0 code without bytes falls
        // through and is reported as a failure with code 0.
        if (errorCode == 0) {
            byte[] bytes = result.getByteArray("liveImage");
            //刷脸成功，获取人脸数据
            if (bytes != null) {
                //活检的图片
                String liveImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
                // The image goes on as Base64 with NO_WRAP, so the string has no line breaks.
                liveDetectSuccess(liveImage);
                return;
            }
        }
        //错误信息
        String errorMsg = LiveDetectUtil.parseErrorCode(errorCode);
        liveDetectFail(errorCode, errorMsg);
    }

    /**
     * At most one of these two callbacks runs for each detector result.
     */
    public abstract void liveDetectFail(int code, String msg);

    public abstract void liveDetectSuccess(String face_picture);
}
