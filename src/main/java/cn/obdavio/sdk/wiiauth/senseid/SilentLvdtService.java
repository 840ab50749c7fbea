/*
 * Bound service that relays liveness results to a client process over AIDL. Binding registers the
 * service as LivenessLauncher's listener. The client passes its LvdtAidlListener through the
 * binder, and onData and onError forward results to it, with data sent as Base64 without line
 * breaks. Unbinding clears the client listener and the binder, and unregisters from the launcher
 * only if this service is still the registered listener.
 */
package cn.obdavio.sdk.wiiauth.senseid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import androidx.annotation.Nullable;

import cn.obdavio.sdk.wiiauth.LvdtAidlInterface;
import cn.obdavio.sdk.wiiauth.LvdtAidlListener;
import cn.obdavio.sdk.wiiauth.util.ble.LivenessLauncher;
import cn.obdavio.sdk.wiiauth.voiceprompt.DataCallback;

public class SilentLvdtService extends Service implements DataCallback {

    private LvdtAidlListener resultListener;
    private LivenessBinder binder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind re-registers this service with the launcher. The same binder is returned
        // until onUnbind clears it.
        LivenessLauncher.getInstance().listener = this;
        if (binder == null) {
            binder = new LivenessBinder();
        }
        return binder;
    }

    public final class LivenessBinder extends LvdtAidlInterface.LvdtAidlStub {
        @Override
        public void setListener(LvdtAidlListener listener) {
            // Replaces any earlier client listener; results arriving before this call are dropped.
            resultListener = listener;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        resultListener = null;
        binder = null;
        // The identity check keeps this service from clearing a listener that another component
        // has registered since.
        if (LivenessLauncher.getInstance().listener == this) {
            LivenessLauncher.getInstance().listener = null;
        }
        return super.onUnbind(intent);
    }

    @Override
    public final void onData(byte[] data, String hackParams) {
        if( resultListener != null ) {
            try {
                resultListener.onMessage(Base64.encodeToString(data, Base64.NO_WRAP));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        if( resultListener != null ) {
            try {
                resultListener.onErrorCode(errorCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
