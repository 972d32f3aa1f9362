/*
 * Builds BitmapDescriptorMR marker icons through a binder call to the factory held in
 * TypeIntrinsics.bitmapDescriptorFactory. Each method gets a request parcel from the proxy, writes
 * its argument, transacts with its own code, reads a strong binder back as a RemoteObjectWrapper,
 * and wraps that in a BitmapDescriptor and then a BitmapDescriptorMR. The factory is checked for
 * null before use. A RemoteException goes to ErrorHelpers.handleRemoteException, and the method
 * returns null if that handler returns.
 */
package com.ixvadex.maps;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.AppUtilityHelpers;
import unnamed.BitmapDescriptor;
import unnamed.BitmapDescriptorFactoryProxy;
import unnamed.BitmapDescriptorFactoryService;
import unnamed.ErrorHelpers;
import unnamed.ObjectWrapperStub;
import unnamed.ParcelWriter;
import unnamed.RemoteBinderProxy;
import unnamed.RemoteObjectWrapper;
import unnamed.TypeIntrinsics;

/**
 * Creates {@link BitmapDescriptorMR} instances used as marker icons.
 */
public class BitmapDescriptorFactoryMR {
    public static BitmapDescriptorMR fromBitmap(Bitmap image) {
        BitmapDescriptor bitmapDescriptor = null;

        // The image is checked before the try, so a null image is rejected before the factory is
        // even looked up.
        AppUtilityHelpers.checkNotNullWithMessage(image, "image must not be null");
        try {
            BitmapDescriptorFactoryService factory = TypeIntrinsics.bitmapDescriptorFactory;
            AppUtilityHelpers.checkNotNullWithMessage(factory, "IBitmapDescriptorFactory is not initialized");
            // The cast assumes the stored factory is a BitmapDescriptorFactoryProxy; any other
            // type throws ClassCastException, which the catch does not handle.
            RemoteBinderProxy proxy = (BitmapDescriptorFactoryProxy) factory;
            Parcel parcel = proxy.obtainData();
            ParcelWriter.writeParcelable(parcel, image);
            // parcel now refers to the reply, which is recycled only after its binder has been
            // read.
            parcel = proxy.transact(parcel, 6);
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            bitmapDescriptor = new BitmapDescriptor(wrapper);

        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new BitmapDescriptorMR(bitmapDescriptor);
    }

    /**
     * Returns a descriptor for the drawable at the specified resource ID, used when rendering a marker.
     */
    public static BitmapDescriptorMR fromResource(int resourceId) {
        BitmapDescriptor bitmapDescriptor = null;


        try {
            BitmapDescriptorFactoryService factory = TypeIntrinsics.bitmapDescriptorFactory;
            AppUtilityHelpers.checkNotNullWithMessage(factory, "IBitmapDescriptorFactory is not initialized");
            RemoteBinderProxy proxy = (BitmapDescriptorFactoryProxy) factory;
            Parcel parcel = proxy.obtainData();

            // The resource id is written as a plain int, unlike fromBitmap, which writes a
            // parcelable.
            parcel.writeInt(resourceId);
            parcel = proxy.transact(parcel, 1);
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            bitmapDescriptor = new BitmapDescriptor(wrapper);
        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new BitmapDescriptorMR(bitmapDescriptor);
    }
}
