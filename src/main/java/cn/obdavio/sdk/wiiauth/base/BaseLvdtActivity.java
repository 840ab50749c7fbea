/*
 * Runs a safety check and then starts one of two liveness-detection engines, chosen by the string
 * from SdkConfig.getLiveType(), and routes their results to overridable hooks. startSafetyCheck
 * shows a loading dialog, installs a callback on the SafetyChecker singleton and then starts it.
 * Both callback outcomes are posted to the handler, so the dialog release and engine start run
 * there. One engine is driven through the LivenessManager singleton and reports back through this
 * class's DataCallback methods onData and onError. The other is a bound SilentLvdtService whose
 * AIDL listener forwards error codes to showFailCode and Base64 payloads to onAuthSuccess.
 */
package cn.obdavio.sdk.wiiauth.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Camera;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.lansatec.libproject.LiveStartActivity;
import cn.obdavio.sdk.wiiauth.LvdtAidlInterface;
import cn.obdavio.sdk.wiiauth.LvdtAidlListener;
import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.voiceprompt.DataCallback;
import cn.obdavio.sdk.wiiauth.senseid.SilentLvdtService;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.ble.LivenessLauncher;
import cn.obdavio.sdk.wiiauth.util.ble.LivenessManager;
import cn.obdavio.sdk.wiiauth.util.ble.SafetyChecker;
import cn.obdavio.sdk.wiiauth.widget.loading.DialogConfig;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

/**
 * 用户活体检测基页
 */
public abstract class BaseLvdtActivity extends BasePageActivity implements DataCallback {

    /**
     * Connection to the bound SilentLvdtService. When it is non-null together with lvdtService,
     * the next start reuses the bound session instead of rebinding. release unbinds it.
     */
    ServiceConnection serviceConnection;

    /**
     * AIDL proxy obtained in onServiceConnected and reset to null when the service disconnects.
     */
    LvdtAidlInterface lvdtService;

    /**
     * 检测安全状况并启动活体检测
     */
    public final void startSafetyCheck() {

        // The loading dialog stays up until one of the two callbacks releases it on the handler.
        LoadingHelper.getInstance(this, DialogConfig.getFactory()).setMessage(getString(R.string.wa_safety_checking_init)).invoke();
        SafetyChecker checker = SafetyChecker.SingletonHolder.getInstance();
        // The checker is a shared singleton with a single callback field, so each call replaces
        // any callback installed by an earlier start.
        checker.callback = new SafetyChecker.SafetyCallback() {

            @Override
            public void onSuccess() {
                // Posting to handler runs the dialog release and the engine start on the handler's
                // looper rather than in the checker's calling context.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingHelper.release();
                        // Any live type other than the two handled strings reports 10006 to both
                        // result channels and finishes the activity.
                        switch (SdkConfig.getLiveType()) {
                            case "lansaTec":

                                // 启动云从活体检测
                                Logger.debug("start lansaTec lvdt");
                                LivenessManager manager = LivenessManager.getInstance();
                                // This activity becomes the DataCallback, so the manager's results
                                // arrive in onData and onError below.
                                manager.listener = BaseLvdtActivity.this;
                                // Uses the front camera when SdkConfig.isCameraFront() is true,
                                // otherwise the back camera. The facing also decides the action
                                // count further down.
                                int cameraFacing = SdkConfig.isCameraFront()
                                        ? Camera.CameraInfo.CAMERA_FACING_FRONT
                                        : Camera.CameraInfo.CAMERA_FACING_BACK;

                                // 重试次数过多
                                if (LivenessManager.failCount > 3) {
                                    if (manager.listener != null) {
                                        manager.listener.onError(-3, null);
                                        manager.listener = null;
                                    }
                                    return;
                                }
                                // 两次启动间隔过短
                                if (System.currentTimeMillis() - LivenessManager.startTime < 2000L) {
                                    if (manager.listener != null) {
                                        manager.listener.onError(-4, null);
                                        manager.listener = null;
                                    }
                                    return;
                                }
                                LivenessManager.startTime = System.currentTimeMillis();

                                // The first start builds the config with buildConfig. Later starts
                                // only update facing and action count on the existing config: the
                                // front camera uses SdkConfig.getLvdtCount() actions and the back
                                // camera uses 0. release nulls the config, so the next start after
                                // a release builds it again.
                                if (manager.config == null) {
                                    manager.buildConfig();
                                } else {
                                    manager.config
                                            .facing(cameraFacing)
                                            .actionCount(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                                                    ? SdkConfig.getLvdtCount() : 0);
                                }
                                manager.config.startActivty(BaseLvdtActivity.this, LiveStartActivity.class);
                                // Passing 0 for both animations suppresses the transition into the
                                // detection screen.
                                overridePendingTransition(0, 0);

                                break;
                            case "senseTime":

                                // 启动商汤活体检测
                                Logger.debug("start silent lvdt");
                                // If the service is still bound and its proxy is alive, the
                                // session is reused and the launcher is simply relaunched. The
                                // return ends this run, just as a break would.
                                if (lvdtService != null && serviceConnection != null) {
                                    LivenessLauncher.getInstance().launch(BaseLvdtActivity.this);
                                    return;
                                }

                                // Reaching this point with a connection means the proxy is null
                                // (disconnected or not yet connected). The old connection is
                                // unbound before binding again, so two connections are never held
                                // at once.
                                if (serviceConnection != null) {
                                    unbindService(serviceConnection);
                                    serviceConnection = null;
                                }
                                final Intent lvdtBindIntent = new Intent(BaseLvdtActivity.this, SilentLvdtService.class);
                                serviceConnection = new ServiceConnection() {

                                    @Override
                                    public void onServiceConnected(ComponentName name, IBinder service) {
                                        // A null proxy is treated like an unknown live type: 10006
                                        // goes to both channels and the activity finishes.
                                        lvdtService = LvdtAidlInterface.LvdtAidlStub.asInterface(service);
                                        if (lvdtService == null) {
                                            AuthUtils.sendAuthResultWithMessage("", 10006,
                                                    getString(R.string.wa_wrong_lvdt_type));
                                            AuthUtils.sendNiaAuthResultWithMessage("", 10006,
                                                    getString(R.string.wa_wrong_lvdt_type));
                                            BaseLvdtActivity.this.finish();
                                            return;
                                        }

                                        final LivenessLauncher launcher = LivenessLauncher.getInstance();
                                        // The launcher is started before the listener is
                                        // registered on the service.
                                        launcher.launch(BaseLvdtActivity.this);
                                        try {
                                            // Each listener callback is moved to the UI thread
                                            // with runOnUiThread before it touches any page.
                                            lvdtService.setListener(new LvdtAidlListener.LvdtAidlListenerStub() {

                                                @Override
                                                public void onErrorCode(final int errorCode) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showFailCode(errorCode);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onMessage(final String msg) {
                                                    // The payload is Base64 without line wrapping and is
                                                    // decoded on the calling thread. The decoded bytes
                                                    // are passed as both data and image, with null
                                                    // hackParams.
                                                    final byte[] data = Base64.decode(msg, Base64.NO_WRAP);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            onAuthSuccess(data, data, null);
                                                        }
                                                    });
                                                }
                                            });
                                        } catch (RemoteException e) {
                                            // A failed registration is only printed. No failure
                                            // result is sent to either channel.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onServiceDisconnected(ComponentName name) {
                                        // With the proxy cleared, the next start takes the
                                        // unbind-and-rebind path instead of reusing the session.
                                        // The launcher singleton's listener field is cleared as
                                        // well.
                                        lvdtService = null;
                                        LivenessLauncher.getInstance().listener = null;
                                    }
                                };

                                // BIND_AUTO_CREATE creates the service if needed. The proxy
                                // arrives later, in onServiceConnected, not from this call.
                                bindService(lvdtBindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                                break;
                            default:
                                AuthUtils.sendAuthResultWithMessage("", 10006,
                                        getString(R.string.wa_wrong_lvdt_type));
                                AuthUtils.sendNiaAuthResultWithMessage("", 10006,
                                        getString(R.string.wa_wrong_lvdt_type));
                                finish();
                                break;
                        }
                    }
                });


            }

            @Override
            public void onFailure(final String reason) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingHelper.release();
                        // Two specific reason strings show a dialog and leave the activity open.
                        // Every other reason reports code 110 with the reason text to both
                        // channels and finishes.
                        switch (reason) {
                            case "\u5b89\u5168\u68c0\u6d4b\u542f\u52a8\u5931\u8d25(0x17)":
                            case "\u5b89\u5168\u68c0\u6d4b\u542f\u52a8\u5931\u8d25(0x18)":
                                showDialog(reason, null, null, null, false, true);
                                break;
                            default:
                                AuthUtils.sendAuthResultWithMessage("",
                                        110, reason);
                                AuthUtils.sendNiaAuthResultWithMessage("",
                                        110, reason);
                                finish();
                                break;
                        }
                    }
                });

            }
        };
        // Checking starts only after the callback is installed, so every outcome finds a callback
        // in place.
        checker.startCheck();
    }

    @Override
    public void release() {
        // Unbinds the service, then clears the shared LivenessManager listener, config and queued
        // main-handler messages, so the singleton keeps no reference to this activity after the
        // base release.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        LivenessManager manager = LivenessManager.getInstance();
        manager.listener = null;
        manager.config = null;
        manager.mainHandler.removeCallbacksAndMessages(null);
        super.release();
    }

    // 云从活体成功的回调
    @Override
    public final void onData(byte[] data, String hackParams) {
        // The same byte array is passed as both data and image.
        onAuthSuccess(data, data, hackParams);
    }

    // 云从活体失败的回调
    @Override
    public final void onError(int errorCode, String message) {
        // The codes -3 and -4, which include those raised by the guards in startSafetyCheck, also
        // show a long toast containing the code. Every error then goes to showFailCode when the
        // message is null or empty, and to showFailMessage otherwise.
        if (errorCode == -4
                || errorCode == -3) {
            Toast.makeText(this, getString(R.string.wa_lansatec_retry_too_much, errorCode), Toast.LENGTH_LONG).show();
        }
        if (TextUtils.isEmpty(message)) {
            showFailCode(errorCode);
        } else {
            showFailMessage(errorCode, message);
        }
    }

    /**
     * 活体成功
     * @param data 数据
     * @param img 头像
     * @param hackParams 活体检测的 hack params
     */
    protected void onAuthSuccess(byte[] data, byte[] img, String hackParams) {}

    /**
     * 活体失败
     * @param errorCode 错误码
     */
    protected void showFailCode(int errorCode) {}

    /**
     * 展示活体失败页面
     */
    protected void showFailPage() {}

    /**
     * 活体失败
     * @param errorMsg 失败原因
     */
    protected void showFailTips(String errorMsg) {}

    /**
     * 活体失败
     * @param errorCode 错误码
     * @param errorMsg 失败原因
     */
    protected void showFailMessage(int errorCode, String errorMsg) {}
}
