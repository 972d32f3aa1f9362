// Stand-in for Google Play Services' com.google.android.gms.maps.model.MarkerOptions (not served
// here): the fields the project's code reads and writes, parcelled for the map service stand-in.
package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BitmapDescriptor;
import unnamed.ObjectWrapper;

/**
 * k position, l title, m snippet, n icon, o/p anchor, q draggable, r visible, s flat, t rotation,
 * u/v info-window anchor, w alpha, y z-index, A marker kind (1 = alternate marker).
 */
public final class MarkerOptions implements Parcelable {
    public LatLng k;
    public String l;
    public String m;
    public BitmapDescriptor n;
    public float o = 0.5f;
    public float p = 1.0f;
    public boolean q;
    public boolean r = true;
    public boolean s;
    public float t;
    public float u = 0.5f;
    public float v;
    public float w = 1.0f;
    public int y;
    public int A;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(k, flags);
        dest.writeString(l);
        dest.writeString(m);
        dest.writeStrongBinder(n == null || n.wrapped == null ? null : n.wrapped.asBinder());
        dest.writeFloatArray(new float[] {o, p, t, u, v, w});
        dest.writeBooleanArray(new boolean[] {q, r, s});
        dest.writeInt(y);
        dest.writeInt(A);
    }

    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel source) {
            MarkerOptions options = new MarkerOptions();
            options.k = source.readTypedObject(LatLng.CREATOR);
            options.l = source.readString();
            options.m = source.readString();
            IBinder icon = source.readStrongBinder();
            options.n = icon == null ? null : new BitmapDescriptor(ObjectWrapper.asInterface(icon));
            float[] floats = source.createFloatArray();
            options.o = floats[0];
            options.p = floats[1];
            options.t = floats[2];
            options.u = floats[3];
            options.v = floats[4];
            options.w = floats[5];
            boolean[] booleans = source.createBooleanArray();
            options.q = booleans[0];
            options.r = booleans[1];
            options.s = booleans[2];
            options.y = source.readInt();
            options.A = source.readInt();
            return options;
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };
}
