/*
 * Declares a one-method Binder interface that receives an array of invalidated names, with a proxy
 * that sends the call to another process.
 */
package app.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    void onInvalidated(String[] strArr) throws RemoteException;

    public static abstract class InvalidationCallbackStub extends Binder implements InvalidationCallback {
        public static final int TRANSACTION_onInvalidated = 0;

        /**
         * Wraps a remote IBinder so that onInvalidated can be called on it like a local object;
         * asBinder hands back that same binder.
         */
        public static final class InvalidationCallbackProxy implements InvalidationCallback {
            public final IBinder remote;

            public InvalidationCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onInvalidated(String[] strArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    obtain.writeStringArray(strArr);
                    // The call is sent with flag 1, Binder's one-way flag, so no reply parcel is
                    // passed and the caller does not wait. The parcel is recycled afterwards in
                    // every case.
                    if (!this.remote.transact(1, obtain, null, 1)) {
                        int i = InvalidationCallbackStub.TRANSACTION_onInvalidated;
                    }
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}
