/*
 * Binder interface for a second auth-result callback that carries an AuthResultContent, or null,
 * between processes. The receiving Stub enforces the token and unpacks transaction 1 into
 * onAuthResult. The proxy writes the token, a presence flag and the parceled result, waits on
 * transact and rethrows a reported exception. Its method matches IIdAuthAidlListener's, but the
 * descriptor is its own, which is what tells the two listeners apart.
 */
package cn.obdavio.sdk.wiiauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.obdavio.sdk.wiiauth.entities.AuthResultContent;

/**
 * Callback contract through which the auth service hands a AuthResultContent back to the client.
 */
public interface INiaAuthAidlListener extends IInterface {

    void onAuthResult(AuthResultContent result) throws RemoteException;

    abstract class Stub extends Binder implements INiaAuthAidlListener {

        /**
         * Interface token for both sides; a caller writing another listener's descriptor is
         * refused by enforceInterface.
         */
        private static final String DESCRIPTOR = "cn.obdavio.sdk.wiiauth.INiaAuthAidlListener";

        public Stub() {
            // With the stub attached under its descriptor, asInterface in the same process hands
            // back this object instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out; otherwise the local stub if present, else a proxy around the binder.
         */
        public static INiaAuthAidlListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalIInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return queryLocalIInterface instanceof INiaAuthAidlListener ? (INiaAuthAidlListener) queryLocalIInterface : new INiaAuthAidlListenerProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Verifies the token written by the proxy before anything else is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 stands for a null result, 1 for a parceled one.
                    onAuthResult(data.readInt() != 0 ? AuthResultContent.CREATOR.createFromParcel(data) : null);
                    // The reply holds only the no-exception marker.
                    reply.writeNoException();
                    return true;
                // The framework's name query gets the descriptor back.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class INiaAuthAidlListenerProxy implements INiaAuthAidlListener {

            private final IBinder remote;

            INiaAuthAidlListenerProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAuthResult(AuthResultContent result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 means the call waits for the receiver, and readException then
                    // rethrows anything it reported.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // The parcels are recycled on every path, success or exception.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
