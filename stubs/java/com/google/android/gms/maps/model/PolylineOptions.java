// Stand-in for Google Play Services' com.google.android.gms.maps.model.PolylineOptions (not
// served here): the fields the project's code writes, parcelled for the map service stand-in.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * k points, l width, m colour, n z-index.
 */
public final class PolylineOptions implements Parcelable {
    public final List<LatLng> k = new ArrayList<LatLng>();
    public float l = 10.0f;
    public int m = 0xff000000;
    public float n;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(k);
        dest.writeFloat(l);
        dest.writeInt(m);
        dest.writeFloat(n);
    }

    public static final Creator<PolylineOptions> CREATOR = new Creator<PolylineOptions>() {
        @Override
        public PolylineOptions createFromParcel(Parcel source) {
            PolylineOptions options = new PolylineOptions();
            source.readTypedList(options.k, LatLng.CREATOR);
            options.l = source.readFloat();
            options.m = source.readInt();
            options.n = source.readFloat();
            return options;
        }

        @Override
        public PolylineOptions[] newArray(int size) {
            return new PolylineOptions[size];
        }
    };
}
