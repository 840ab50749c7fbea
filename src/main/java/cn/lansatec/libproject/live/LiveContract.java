/*
 * Declares the two sides of the liveness screen. The Presenter owns the SDK from initSdk to
 * releaseSdk and takes camera frames, action starts, parameters and resets. View2 gets its
 * presenter and config, supplies the recognition rect, and receives finished actions, the start
 * and end of verification, tips, attack codes and face data.
 */
package cn.lansatec.libproject.live;

import android.graphics.Rect;

import cn.lansatec.ImageFrame;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

import java.util.List;

/**
 * Liveness screen and its presenter.
 */
public interface LiveContract {

    interface Presenter {
        void startActionDetect(int action);

        void stopDetect();

        void pushFrame(byte[] data, int width, int height, int facing, int orientation, int cameraId);

        boolean checkScreenImages(List<ImageFrame> imageFrames);

        void setParam(String key, float value);

        void reset();

        int initSdk();

        void releaseSdk();
    }

    interface View2 {
        void setPresenter(Presenter presenter);

        void setLiveConfig(CwLiveConfig config);

        Rect getRecogRect();

        void onActionFinish(int action, FaceDetectFrame frame);

        void onFrontVerifyStart();

        void onFrontVerifyEnd(LiveInfo liveInfo, boolean isVerifyPass);

        void onSwitchTips(int info, int action);

        void onAttack(int errorCode);

        void onFaceInfo(FaceInfo[] faceInfos, int num);
    }
}
