/*
 * Binder interface through which a client drives the auth service. Three methods hand over
 * listener binders, one passes the config bean and three start flows; results come back only
 * through the listeners, since none of the methods returns a value. The proxy sends every method
 * through call, which writes the token and the single argument, chosen by transaction code, then
 * blocks on transact and rethrows a reported exception. onTransact reads the same argument per
 * code and converts listener binders back through each listener's own Stub.asInterface before it
 * dispatches. Every handled method ends in a no-exception reply.
 */
package cn.obdavio.sdk.wiiauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import cn.obdavio.sdk.wiiauth.entities.AuthRequestContent;
import cn.obdavio.sdk.wiiauth.entities.WiiAuthConfigBean;

/**
 * AIDL contract of the auth service: clients register their result listeners, set the SDK
 * config and launch the auth, GA auth or decode flow. Transaction codes follow the method order.
 */
public interface IWiiAuthAidlInterface extends IInterface {

    void setIdAuthResultCallback(IIdAuthAidlListener listener) throws RemoteException;

    void setNiaAuthResultCallback(INiaAuthAidlListener listener) throws RemoteException;

    void setDecodeResultCallback(IDecodeAidlListener listener) throws RemoteException;

    void setWiiAuthConfig(WiiAuthConfigBean wiiAuthConfigBean) throws RemoteException;

    void launchAuth(AuthRequestContent authRequestContent) throws RemoteException;

    void launchGaAuth(String tradeId) throws RemoteException;

    void launchDecode(AuthRequestContent authRequestContent) throws RemoteException;

    abstract class Stub extends Binder implements IWiiAuthAidlInterface {

        /**
         * Interface token checked in every handled transaction; the proxy's call writes it first.
         */
        private static final String DESCRIPTOR = "cn.obdavio.sdk.wiiauth.IWiiAuthAidlInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a proxy.
         */
        public static IWiiAuthAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalIInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return queryLocalIInterface instanceof IWiiAuthAidlInterface ? (IWiiAuthAidlInterface) queryLocalIInterface : new IWiiAuthAidlInterfaceProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder may give null; the listener's asInterface then passes null
                    // on to setIdAuthResultCallback.
                    setIdAuthResultCallback(IIdAuthAidlListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    setNiaAuthResultCallback(INiaAuthAidlListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    setDecodeResultCallback(IDecodeAidlListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors the proxy's presence flag: 0 gives a null config, any other value
                    // reads the bean from the parcel.
                    setWiiAuthConfig(data.readInt() != 0 ? WiiAuthConfigBean.CREATOR.createFromParcel(data) : null);
                    break;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    launchAuth(data.readInt() != 0 ? AuthRequestContent.CREATOR.createFromParcel(data) : null);
                    break;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // The trade id travels as a plain string; a null the proxy writes reads back
                    // as null.
                    launchGaAuth(data.readString());
                    break;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    launchDecode(data.readInt() != 0 ? AuthRequestContent.CREATOR.createFromParcel(data) : null);
                    break;
                // Returns before the shared reply write below, since the reply must hold only the
                // descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Common tail for codes 1 to 7, which break out of the switch to reach it. The
            // interface query and unknown codes return before this line.
            reply.writeNoException();
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class IWiiAuthAidlInterfaceProxy implements IWiiAuthAidlInterface {

            private final IBinder remote;

            IWiiAuthAidlInterfaceProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setIdAuthResultCallback(IIdAuthAidlListener listener) throws RemoteException {
                // Codes 1 to 7 must match the cases in onTransact, and call also uses the code to
                // decide how the argument is encoded.
                call(1, listener, null, null);
            }

            @Override
            public void setNiaAuthResultCallback(INiaAuthAidlListener listener) throws RemoteException {
                call(2, listener, null, null);
            }

            @Override
            public void setDecodeResultCallback(IDecodeAidlListener listener) throws RemoteException {
                call(3, listener, null, null);
            }

            @Override
            public void setWiiAuthConfig(WiiAuthConfigBean wiiAuthConfigBean) throws RemoteException {
                call(4, null, wiiAuthConfigBean, null);
            }

            @Override
            public void launchAuth(AuthRequestContent authRequestContent) throws RemoteException {
                call(5, null, authRequestContent, null);
            }

            @Override
            public void launchGaAuth(String tradeId) throws RemoteException {
                call(6, null, null, tradeId);
            }

            @Override
            public void launchDecode(AuthRequestContent authRequestContent) throws RemoteException {
                call(7, null, authRequestContent, null);
            }

            // Writes the one argument of the given transaction: a listener binder, a parcelable
            // (preceded by 1, or 0 for null) or a string.
            private void call(int code, IInterface listener, Parcelable parcelable, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The code, not the argument's type, picks the encoding: 1 to 3 write a
                    // binder, 6 a string, and 4, 5 and 7 a flagged parcelable. For example,
                    // launchGaAuth passes 6, so only the trade id follows the token. A new method
                    // has to fit this split on both sides.
                    if (code <= 3) {
                        // A null listener writes a null binder, which the stub turns back into a
                        // null listener.
                        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    } else if (code == 6) {
                        data.writeString(text);
                    } else if (parcelable != null) {
                        data.writeInt(1);
                        parcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 waits for the service. A RemoteException, or an exception the service
                    // wrote into the reply, surfaces in the caller.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both pooled parcels go back even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
