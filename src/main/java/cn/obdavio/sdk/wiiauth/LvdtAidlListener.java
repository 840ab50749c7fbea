/*
 * Binder interface for sending a text message or an integer error code back across processes, with
 * code 1 for onMessage and code 2 for onErrorCode. The stub dispatches incoming transactions to
 * the two abstract callbacks. The proxy writes the interface token and the single argument, then
 * blocks on transact until the other side replies. LvdtAidlInterface's stub builds a proxy of this
 * type when the listener binder comes from another process.
 */
package cn.obdavio.sdk.wiiauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LvdtAidlListener extends IInterface {

    void onMessage(String message) throws RemoteException;

    void onErrorCode(int error) throws RemoteException;

    abstract class LvdtAidlListenerStub extends Binder implements LvdtAidlListener {

        public LvdtAidlListenerStub() {
            this.attachInterface(this, "cn.obdavio.sdk.wiiauth.ILvdtAidlListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // The token check runs first, so a parcel meant for another interface is
                    // refused before its contents are read.
                    data.enforceInterface("cn.obdavio.sdk.wiiauth.ILvdtAidlListener");
                    // A null string written by the proxy reads back as null here.
                    onMessage(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("cn.obdavio.sdk.wiiauth.ILvdtAidlListener");
                    onErrorCode(data.readInt());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("cn.obdavio.sdk.wiiauth.ILvdtAidlListener");
                    return true;
                default:
                    // Unknown codes go to Binder, which handles the platform's standard
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class LvdtAidlListenerProxy implements LvdtAidlListener {

            LvdtAidlListenerProxy(IBinder iBinder) {
                remote = iBinder;
            }

            private IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onMessage(String message) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.obdavio.sdk.wiiauth.ILvdtAidlListener");
                    data.writeString(message);
                    remote.transact(1, data, reply, 0);
                    // Rethrows here any exception that the receiving side recorded in the reply.
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onErrorCode(int error) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.obdavio.sdk.wiiauth.ILvdtAidlListener");
                    data.writeInt(error);
                    // Code 2 must match the stub's onErrorCode case; changing either side alone
                    // would route calls to the wrong method.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Passes a checked exception on unchanged, as the proxy methods declare none
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
