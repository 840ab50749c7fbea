/*
 * Binder interface for one callback that carries a DecodeResultContent, or null, across processes.
 * Stub is the receiving side: it registers under the descriptor, and onTransact unpacks
 * transaction 1 into onDecodeResult. The proxy is the sending side: it writes the interface token,
 * a presence flag and the parceled result, calls transact and rethrows any exception the receiver
 * reported. asInterface chooses between the two.
 */
package cn.obdavio.sdk.wiiauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.obdavio.sdk.wiiauth.entities.DecodeResultContent;

/**
 * Callback contract through which the auth service hands a DecodeResultContent back to the client.
 */
public interface IDecodeAidlListener extends IInterface {

    void onDecodeResult(DecodeResultContent result) throws RemoteException;

    abstract class Stub extends Binder implements IDecodeAidlListener {

        /**
         * Written as the interface token by the proxy and enforced by the stub, so both sides must
         * hold the same string or the call is refused.
         */
        private static final String DESCRIPTOR = "cn.obdavio.sdk.wiiauth.IDecodeAidlListener";

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface on this binder return the
            // stub itself, so in-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null rather than a proxy; a binder from this process yields the
         * stub, any other a new proxy.
         */
        public static IDecodeAidlListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalIInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return queryLocalIInterface instanceof IDecodeAidlListener ? (IDecodeAidlListener) queryLocalIInterface : new IDecodeAidlListenerProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Checks the caller's interface token before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 stands for a null result, 1 for a parceled one.
                    onDecodeResult(data.readInt() != 0 ? DecodeResultContent.CREATOR.createFromParcel(data) : null);
                    // The reply carries only the no-exception marker, which the proxy's
                    // readException consumes.
                    reply.writeNoException();
                    return true;
                // Answers the framework's interface-name query with the descriptor.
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

        static final class IDecodeAidlListenerProxy implements IDecodeAidlListener {

            private final IBinder remote;

            IDecodeAidlListenerProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDecodeResult(DecodeResultContent result) throws RemoteException {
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
                    // Flag 0 makes this a blocking call, so onDecodeResult returns only after the
                    // receiver has handled the result or reported an exception.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from the pool and go back on every path, including when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
