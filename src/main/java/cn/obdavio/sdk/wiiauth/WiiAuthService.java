/*
 * Bound Android service that lets a client configure and start authentication and decode flows,
 * then returns their results through Binder callbacks. The first bind creates one AuthBinder,
 * which sets up the shared context, the dialog factory, the logger and the HTTP client. It also
 * creates one LocalReceiver, registered for three local broadcast actions. A client stores its
 * listeners and config through the binder, and the launch methods start activities in a new task.
 * LocalReceiver forwards each broadcast's result to the listener stored for its action, and
 * onDestroy clears the listeners and binder and unregisters the receiver.
 */
package cn.obdavio.sdk.wiiauth;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.obdavio.http.okhttp.OkHttpUtils;
import cn.obdavio.sdk.wiiauth.activities.AuthEntryActivity;
import cn.obdavio.sdk.wiiauth.activities.ga_auth.AuthEntryGaAuthActivity;
import cn.obdavio.sdk.wiiauth.entities.AuthRequestContent;
import cn.obdavio.sdk.wiiauth.entities.AuthResultContent;
import cn.obdavio.sdk.wiiauth.entities.DecodeResultContent;
import cn.obdavio.sdk.wiiauth.entities.WiiAuthConfigBean;
import cn.obdavio.sdk.wiiauth.net.RequestEncryptInterceptor;
import cn.obdavio.sdk.wiiauth.net.ResponseDecryptInterceptor;
import cn.obdavio.sdk.wiiauth.net.ServerAddressInterceptor;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.widget.loading.DialogConfig;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.lang.ref.WeakReference;
import java.net.Proxy;

import okhttp3.OkHttpClient;

public class WiiAuthService extends Service {

    /**
     * Client callbacks set through AuthBinder; each stays null until it is set, and the receiver
     * skips delivery while it is null.
     */
    private IIdAuthAidlListener mIIdAuthAidlListener;
    private INiaAuthAidlListener mINiaAuthAidlListener;
    private IDecodeAidlListener mIDecodeAidlListener;
    /**
     * Created on the first onBind and returned to later binds; its constructor also does SDK-wide
     * setup, so that setup runs once per service instance.
     */
    private AuthBinder mAuthBinder;
    private LocalReceiver mLocalReceiver;

    static {
        // Loads a native library when the class is first initialised, before any instance exists;
        // if the library is missing, class initialisation fails.
        System.loadLibrary("XD");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The null check makes binder creation, receiver registration and the setup in AuthBinder
        // happen once, so repeated binds share them and no duplicate receiver is registered.
        if (mAuthBinder == null) {
            mAuthBinder = new AuthBinder(this);
            mLocalReceiver = new LocalReceiver(this);
            // Local broadcasts stay inside this app's process, which is where LocalReceiver picks
            // them up.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.obdavio.sdk.android.WIIAUTH");
            intentFilter.addAction("cn.obdavio.sdk.android.NIAWIIAUTH");
            intentFilter.addAction("cn.obdavio.sdk.android.WIIAUTH_DECODE");
            localBroadcastManager.registerReceiver(mLocalReceiver,intentFilter);
        }
        Logger.debug("onBind");
        return mAuthBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.debug("onRebind");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("onUnbind");
        // Returns the default, false, so onRebind is not called for later binds.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listeners stops late broadcasts from reaching a client, and unregistering
        // the receiver ends delivery altogether.
        mIIdAuthAidlListener = null;
        mINiaAuthAidlListener = null;
        mIDecodeAidlListener = null;
        mAuthBinder = null;
        if (null != mLocalReceiver) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mLocalReceiver);
            mLocalReceiver = null;
        }
        Logger.debug("onDestroy");
    }

    /**
     * Static and holding only a weak reference, so the registered receiver does not keep a
     * destroyed service reachable.
     */
    public static final class LocalReceiver extends BroadcastReceiver {

        private final WeakReference<WiiAuthService> serviceRef;

        public LocalReceiver(WiiAuthService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String intentAction = intent.getAction();
            // Broadcasts that have no extras or no action are ignored.
            if (extras == null || intentAction == null) {
                return;
            }
            // Decode results come under the key decodeResult and go to the decode listener; every
            // other action expects an AuthResultContent under authResultContent.
            if (intentAction.equals("cn.obdavio.sdk.android.WIIAUTH_DECODE")) {
                Logger.debugWithTag("zca", "LocalReceiver decode", "pid: " + android.os.Process.myPid(), "Thread: " + Thread.currentThread());
                DecodeResultContent decodeResult =
                        extras.getParcelable("decodeResult");
                if (null == decodeResult) {
                    return;
                }
                // serviceRef.get() is read again on each use, so a result is dropped when the
                // service has been collected or no listener is set.
                if (null != serviceRef.get() && null != serviceRef.get().mIDecodeAidlListener) {
                    try {
                        serviceRef.get().mIDecodeAidlListener.onDecodeResult(decodeResult);
                    } catch (RemoteException e) {
                        // A failed callback is only printed; the result is neither retried nor
                        // kept.
                        e.printStackTrace();
                    }
                }
            } else {
                Logger.debug("LocalReceiver auth", "pid: " + android.os.Process.myPid(), "Thread: " + Thread.currentThread());
                AuthResultContent authResultContent =
                        extras.getParcelable("authResultContent");
                if (authResultContent == null) {
                    return;
                }
                // Of the two auth actions, NIAWIIAUTH goes to the Nia listener and WIIAUTH to the
                // IdAuth listener; any other action does nothing here.
                switch (intentAction) {
                    case "cn.obdavio.sdk.android.NIAWIIAUTH":
                        if (null != serviceRef.get() && null != serviceRef.get().mINiaAuthAidlListener) {
                            try {
                                serviceRef.get().mINiaAuthAidlListener.onAuthResult(authResultContent);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "cn.obdavio.sdk.android.WIIAUTH":
                        Logger.debug("WaConfig.RECEIVER_ACTION: " +
                                        (serviceRef.get() != null),
                                serviceRef.get().mIIdAuthAidlListener != null);
                        if (null != serviceRef.get() && null != serviceRef.get().mIIdAuthAidlListener) {
                            try {
                                serviceRef.get().mIIdAuthAidlListener.onAuthResult(authResultContent);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                Logger.debug("WaConfig.RECEIVER_ACTION: " +
                                        e.getMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * An inner, non-static class, so its setters write straight into the enclosing service's
     * listener fields, which LocalReceiver reads.
     */
    public final class AuthBinder extends IWiiAuthAidlInterface.Stub {

        public AuthBinder(WiiAuthService service) {
            // Stores the application context and its LocalBroadcastManager in SdkContext for other
            // code; the assignment inside the call sets appContext before getInstance uses it.
            SdkContext.broadcastManager =
                    LocalBroadcastManager.getInstance(SdkContext.appContext = service.getApplicationContext().getApplicationContext());
            // Sets the factory that DialogConfig uses to build and label loading dialogs.
            DialogConfig.setFactory(new DialogCallback());
            Logger.init();
            Logger.prepare();
            Logger.reset();
            if (Logger.isEmpty("tsWZ")) {
                Logger.setPrefix("");
                Logger.setEnabled(true);
            } else {
                Logger.setPrefix("tsWZ");
                Logger.setEnabled(false);
            }
            Logger.apply();

            Logger.setLogFileMode(SdkConfig.isSdkLogFileMode());
            if (Logger.isEmpty("")) {
                Logger.setTag(null);
            } else if (null != Logger.getTag()) {
                Logger.setTag(!"".endsWith(Logger.getTag()) ? ""
                        + Logger.getTag() : "");
            }


            if (Logger.isEmpty("wa")) {
                Logger.setModule("util");
            } else {
                Logger.setModule("wa");
            }

            Logger.open();
            Logger.start();
            Logger.load();
            Logger.refresh();
            Logger.finish();
            Logger.debugWithTag("zca", "initSDK context: " + SdkContext.appContext);
            // 构建OkHttp客户端实例，并添加请求参数拦截器
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp runs application interceptors in the order they are added, so request
            // encryption runs before response decryption and server-address handling; proxies are
            // disabled, so connections go direct.
            builder.addInterceptor(new RequestEncryptInterceptor());
            builder.addInterceptor(new ResponseDecryptInterceptor());
            builder.addInterceptor(new ServerAddressInterceptor());
            // HostVerifier defers to the platform's default hostname check.
            builder.hostnameVerifier(new HostVerifier());
            builder.proxy(Proxy.NO_PROXY);
            // The builder passes through NBSOkHttp3Instrumentation before it is given to
            // OkHttpUtils.initClient.
            OkHttpUtils.initClient(NBSOkHttp3Instrumentation.builderInit(builder));
            Logger.debug(SdkContext.appContext.getPackageName());
        }

        @Override
        public final void setIdAuthResultCallback(IIdAuthAidlListener iIDAuthAidlListener) {
            // Replacing a listener or passing null is allowed; the receiver then delivers to the
            // new listener or skips delivery.
            mIIdAuthAidlListener = iIDAuthAidlListener;
        }

        @Override
        public final void setNiaAuthResultCallback(INiaAuthAidlListener iNiaAuthAidlListener) {
            mINiaAuthAidlListener = iNiaAuthAidlListener;
        }

        @Override
        public final void setDecodeResultCallback(IDecodeAidlListener iDecodeAidlListener) {
            mIDecodeAidlListener = iDecodeAidlListener;
        }

        @Override
        public final void setWiiAuthConfig(WiiAuthConfigBean wiiAuthConfigBean) {
            // A null config leaves every setting unchanged.
            if (wiiAuthConfigBean == null) {
                return;
            }
            SdkConfig.getInstance();
            SdkConfig.liveType = wiiAuthConfigBean.getLiveType();
            int lvdtCount = wiiAuthConfigBean.getLvdtCount();
            // Only counts from 2 to 4 are taken; for example, 5 or 1 leaves the current value,
            // which is 2 by default.
            if (lvdtCount > 1 && lvdtCount < 5) {
                SdkConfig.lvdtCount = lvdtCount;
            }
            SdkConfig.playSound = wiiAuthConfigBean.isPlaySound();
            SdkConfig.liteMode = wiiAuthConfigBean.isLiteMode();
            SdkConfig.debugMode = wiiAuthConfigBean.isDebugMode();
            SdkConfig.notSafetyCheck = wiiAuthConfigBean.isNotSafetyCheck();
            // Timeouts below 3 are raised to 3; for example, 1 becomes 3, while 10 stays 10.
            SdkConfig.lvdtTimeout = Math.max(wiiAuthConfigBean.getLvdtTimeout(), 3);
            SdkConfig.cameraFront = wiiAuthConfigBean.isCameraFront();
            SdkConfig.sdkLogFileMode = wiiAuthConfigBean.isSdkLogFileMode();
            SdkConfig.lvdtLogFileMode = wiiAuthConfigBean.isLvdtLogFileMode();
            // The file-log choice goes to Logger as well as SdkConfig, because Logger read
            // SdkConfig's value only when AuthBinder was built.
            Logger.init();
            Logger.setLogFileMode(wiiAuthConfigBean.isSdkLogFileMode());
        }

        @Override
        public final void launchAuth(AuthRequestContent authRequestContent) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("authRequestContent", authRequestContent);
            Intent authActivityIntent = new Intent(WiiAuthService.this, AuthEntryActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no activity task to start
            // into.
            authActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            authActivityIntent.putExtras(bundle);
            startActivity(authActivityIntent);
        }

        @Override
        public final void launchGaAuth(String tradeId) {
            Bundle bundle = new Bundle();
            // The trade id is stored under the same authRequestContent key, but as a String rather
            // than a Parcelable.
            bundle.putString("authRequestContent", tradeId);
            Intent authActivityIntent = new Intent(WiiAuthService.this, AuthEntryGaAuthActivity.class);
            authActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            authActivityIntent.putExtras(bundle);
            startActivity(authActivityIntent);

        }

        @Override
        public final void launchDecode(AuthRequestContent authRequestContent) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("authRequestContent", authRequestContent);
            Intent authActivityIntent = new Intent(WiiAuthService.this, AuthEntryActivity.class);
            authActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            authActivityIntent.putExtras(bundle);
            startActivity(authActivityIntent);
        }
    }

}
