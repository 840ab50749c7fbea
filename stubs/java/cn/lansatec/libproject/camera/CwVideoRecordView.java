// Stand-in for the LansaTec camera / recorder views (cn.lansatec.libproject.camera, vendor-only, not served here).
// No recorder runs (no camera here): recording only tracks its state and yields no bytes.
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CwVideoRecordView extends FrameLayout {
    private boolean init;
    private boolean recordAudio;
    private boolean recording;
    private boolean recordVideo = true;

    public CwVideoRecordView(Context context) {
        super(context);
    }

    public CwVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(boolean recordAudio) {
        this.recordAudio = recordAudio;
        init = true;
    }

    public boolean isInit() {
        return init;
    }

    public void startRecord() {
        recording = recordVideo;
    }

    public void stopRecord() {
        recording = false;
    }

    public boolean isRecordVideo() {
        return recording;
    }

    public void setVideoRecordStatus(boolean recordVideo) {
        this.recordVideo = recordVideo;
    }

    public byte[] getBytesVideo() {
        return null;
    }

    public void deleteVideoCache() {
    }

    public void release() {
        recording = false;
        init = false;
    }
}
