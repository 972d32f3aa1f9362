// Part of the in-memory stand-in for the Google Maps service (not served here; it renders
// nothing): the base of its binders.
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import unnamed.ObjectWrapper;
import unnamed.ParcelHelper;

/**
 * Checks the interface token, writes the reply's exception header and hands the call to
 * onCall; a code that onCall does not know fails with UnsupportedOperationException.
 */
abstract class HostBinder extends Binder {
    static final String MAPS = "com.google.android.gms.maps.internal.";
    static final String MODEL = "com.google.android.gms.maps.model.internal.";
    final String descriptor;

    HostBinder(String descriptor) {
        this.descriptor = descriptor;
    }

    /** Returns false for an unknown code. */
    abstract boolean onCall(int code, Parcel data, Parcel reply);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        reply.writeNoException();
        if (!onCall(code, data, reply)) {
            throw new UnsupportedOperationException(descriptor + " code " + code);
        }
        return true;
    }

    static Object readWrapped(Parcel data) {
        return ObjectWrapper.unwrap(ObjectWrapper.asInterface(data.readStrongBinder()));
    }

    static void writeWrapped(Parcel reply, Object value) {
        reply.writeStrongBinder(new ObjectWrapper(value));
    }

    static Object read(Parcel data, Parcelable.Creator creator) {
        return ParcelHelper.readParcelable(data, creator);
    }

    static boolean readBoolean(Parcel data) {
        return data.readInt() != 0;
    }

    /** Calls an app callback binder; a null binder is skipped. The reply is returned unread. */
    static Parcel callBack(IBinder target, String descriptor, int code, Parcelable value, IBinder binder) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(MAPS + descriptor);
            if (value != null) {
                ParcelHelper.writeParcelable(data, value);
            }
            if (binder != null) {
                data.writeStrongBinder(binder);
            }
            target.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
