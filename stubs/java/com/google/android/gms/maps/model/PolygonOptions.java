// Stand-in for Google Play Services' com.google.android.gms.maps.model.PolygonOptions (not served
// here): the fields the project's code writes, parcelled for the map service stand-in.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * k outline, l holes, m stroke width, n stroke colour, o fill colour, p z-index.
 */
public final class PolygonOptions implements Parcelable {
    public final List<LatLng> k = new ArrayList<LatLng>();
    public final List<List<LatLng>> l = new ArrayList<List<LatLng>>();
    public float m = 10.0f;
    public int n = 0xff000000;
    public int o;
    public float p;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(k);
        dest.writeInt(l.size());
        for (List<LatLng> hole : l) {
            dest.writeTypedList(hole);
        }
        dest.writeFloat(m);
        dest.writeInt(n);
        dest.writeInt(o);
        dest.writeFloat(p);
    }

    public static final Creator<PolygonOptions> CREATOR = new Creator<PolygonOptions>() {
        @Override
        public PolygonOptions createFromParcel(Parcel source) {
            PolygonOptions options = new PolygonOptions();
            source.readTypedList(options.k, LatLng.CREATOR);
            for (int i = source.readInt(); i > 0; i--) {
                options.l.add(source.createTypedArrayList(LatLng.CREATOR));
            }
            options.m = source.readFloat();
            options.n = source.readInt();
            options.o = source.readInt();
            options.p = source.readFloat();
            return options;
        }

        @Override
        public PolygonOptions[] newArray(int size) {
            return new PolygonOptions[size];
        }
    };
}
