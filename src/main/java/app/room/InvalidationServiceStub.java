/*
 * Receives Binder calls for a multi-instance invalidation service and dispatches them by
 * transaction code to register a callback, unregister it, or broadcast invalidated names. Every
 * branch casts this to MultiInstanceInvalidationService$b, so only that subclass can serve the
 * calls. Callback binders sent by the caller are turned into local objects or proxies before use.
 */
package app.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class InvalidationServiceStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    public InvalidationServiceStub() {
        // Attaching this object under the descriptor lets queryLocalInterface return it to callers
        // in the same process.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        InvalidationCallback iMultiInstanceInvalidationCallback = null;
        int _arg0;
        IBinder iBinder;
        IInterface iInterface;
        String _result;
        if (i == 1) {
            parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            iBinder = parcel.readStrongBinder();
            // A null binder leaves the callback null. A binder whose local interface is an
            // InvalidationCallback is used directly, and any other binder is wrapped in a proxy
            // that transacts across processes.
            if (iBinder != null) {
                iInterface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                if (iInterface == null || !(iInterface instanceof InvalidationCallback)) {
                    iMultiInstanceInvalidationCallback = new InvalidationCallback.InvalidationCallbackStub.InvalidationCallbackProxy(iBinder);
                } else {
                    iMultiInstanceInvalidationCallback = (InvalidationCallback) iInterface;
                }
            }
            _result = parcel.readString();
            // The caller's string is passed to registerCallback, and its int result is written
            // after the no-exception marker so the caller can read it.
            int status = ((MultiInstanceInvalidationService$b) this).registerCallback(iMultiInstanceInvalidationCallback, _result);
            parcel2.writeNoException();
            parcel2.writeInt(status);
            return true;
        } else if (i == 2) {
            parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            iBinder = parcel.readStrongBinder();
            if (iBinder != null) {
                iInterface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                if (iInterface == null || !(iInterface instanceof InvalidationCallback)) {
                    iMultiInstanceInvalidationCallback = new InvalidationCallback.InvalidationCallbackStub.InvalidationCallbackProxy(iBinder);
                } else {
                    iMultiInstanceInvalidationCallback = (InvalidationCallback) iInterface;
                }
            }
            _arg0 = parcel.readInt();
            MultiInstanceInvalidationService$b service = (MultiInstanceInvalidationService$b) this;
            // Unregistering the callback and removing the id both happen while holding c's
            // monitor, so other code that locks c sees both changes together.
            synchronized (service.this$0.c) {
                service.this$0.c.unregister(iMultiInstanceInvalidationCallback);
                service.this$0.b.remove(Integer.valueOf(_arg0));
            }
            parcel2.writeNoException();
            return true;
        } else if (i == 1598968902) {
            parcel2.writeString("androidx.room.IMultiInstanceInvalidationService");
            return true;
        } else if (i != 3) {
            return super.onTransact(i, parcel, parcel2, i2);
        } else {
            parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            // Code 3 reads an int and then a string array, in the order the sender wrote them, and
            // writes no reply.
            _arg0 = parcel.readInt();
            ((MultiInstanceInvalidationService$b) this).broadcastInvalidation(_arg0, parcel.createStringArray());
            return true;
        }
    }
}
