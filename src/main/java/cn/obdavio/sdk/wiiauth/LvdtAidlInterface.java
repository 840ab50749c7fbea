/*
 * Binder interface for passing a LvdtAidlListener across processes through its one method,
 * setListener, sent as transaction code 1. The stub receives transactions and unpacks the listener
 * binder, while the proxy packs the call into a Parcel and sends it through transact. asInterface
 * decides which of the two a caller gets. Both sides must use the same descriptor string and code.
 */
package cn.obdavio.sdk.wiiauth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LvdtAidlInterface extends IInterface {

    void setListener(LvdtAidlListener listener) throws RemoteException;

    abstract class LvdtAidlStub extends Binder implements LvdtAidlInterface {

        public LvdtAidlStub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, so asInterface can skip the proxy.
            this.attachInterface(this, "cn.obdavio.sdk.wiiauth.ILvdtAidlInterface");
        }

        public static LvdtAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalIInterface = iBinder.queryLocalInterface("cn.obdavio.sdk.wiiauth.ILvdtAidlInterface");
            // A null binder gives null, a binder from this process gives the stub itself with no
            // marshalling, and any other binder is wrapped in a proxy.
            return queryLocalIInterface != null && queryLocalIInterface instanceof LvdtAidlInterface ? (LvdtAidlInterface) queryLocalIInterface : new LvdtAidlProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // A parcel whose interface token differs from the one the proxy writes is
                    // refused with a SecurityException before anything is read.
                    data.enforceInterface("cn.obdavio.sdk.wiiauth.ILvdtAidlInterface");
                    IBinder iBinder = data.readStrongBinder();
                    LvdtAidlListener listener;
                    // A null listener arrives as null, because the proxy writes null for it, so
                    // setListener must accept null.
                    if (iBinder == null) {
                        listener = null;
                    } else {
                        IInterface lvdtAidlListenerQueryLocalIInterface = iBinder.queryLocalInterface("cn.obdavio.sdk.wiiauth.ILvdtAidlListener");
                        listener = lvdtAidlListenerQueryLocalIInterface != null && lvdtAidlListenerQueryLocalIInterface instanceof LvdtAidlListener ? (LvdtAidlListener)
                                lvdtAidlListenerQueryLocalIInterface : new LvdtAidlListener.LvdtAidlListenerStub.LvdtAidlListenerProxy(iBinder);
                    }
                    setListener(listener);
                    // Marks the reply as error-free so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("cn.obdavio.sdk.wiiauth.ILvdtAidlInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final class LvdtAidlProxy implements LvdtAidlInterface {

            LvdtAidlProxy(IBinder iBinder) {
                remote = iBinder;
            }

            private IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void setListener(LvdtAidlListener listener) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.obdavio.sdk.wiiauth.ILvdtAidlInterface");
                    // The listener travels as its binder, so the receiving stub either finds the
                    // local object or builds a listener proxy around it.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make the call synchronous: this thread blocks until the remote stub
                    // has replied.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw rethrow(e);
                } finally {
                    // Both parcels come from a pool and are returned in finally, also when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            // Passes a checked exception on unchanged, as the proxy method declares none
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
