// Stand-in for Google Play Services' com.google.android.gms.maps.model.MarkerOptions (not served
// here): the fields the project's code reads and writes, parcelled for the map service stand-in.
package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BitmapDescriptor;
import unnamed.ObjectWrapper;

/**
 * markerType 1 makes an alternate marker.
 */
public final class MarkerOptions implements Parcelable {
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public boolean draggable;
    public boolean visible = true;
    public boolean flat;
    public float rotation;
    public float infoWindowAnchorU = 0.5f;
    public float infoWindowAnchorV;
    public float alpha = 1.0f;
    /**
     * An int here, whereas Play Services' MarkerOptions takes and returns a float z-index, so a
     * fractional z-index cannot be kept.
     */
    public int zIndex;
    public int markerType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bare values in a fixed order, unlike Play Services' SafeParcelable form with a header and
     * field ids, so only this stub's CREATOR can read it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(position, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeStrongBinder(icon == null || icon.wrapped == null ? null : icon.wrapped.asBinder());
        dest.writeFloatArray(new float[] {anchorU, anchorV, rotation, infoWindowAnchorU, infoWindowAnchorV, alpha});
        dest.writeBooleanArray(new boolean[] {draggable, visible, flat});
        dest.writeInt(zIndex);
        dest.writeInt(markerType);
    }

    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel source) {
            MarkerOptions options = new MarkerOptions();
            options.position = source.readTypedObject(LatLng.CREATOR);
            options.title = source.readString();
            options.snippet = source.readString();
            IBinder icon = source.readStrongBinder();
            options.icon = icon == null ? null : new BitmapDescriptor(ObjectWrapper.asInterface(icon));
            float[] floats = source.createFloatArray();
            options.anchorU = floats[0];
            options.anchorV = floats[1];
            options.rotation = floats[2];
            options.infoWindowAnchorU = floats[3];
            options.infoWindowAnchorV = floats[4];
            options.alpha = floats[5];
            boolean[] booleans = source.createBooleanArray();
            options.draggable = booleans[0];
            options.visible = booleans[1];
            options.flat = booleans[2];
            options.zIndex = source.readInt();
            options.markerType = source.readInt();
            return options;
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };
}
