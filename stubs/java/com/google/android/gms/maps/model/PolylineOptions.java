// Stand-in for Google Play Services' com.google.android.gms.maps.model.PolylineOptions (not
// served here): the fields the project's code writes, parcelled for the map service stand-in.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions implements Parcelable {
    public final List<LatLng> points = new ArrayList<LatLng>();
    public float width = 10.0f;
    public int color = 0xff000000;
    public float zIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes bare values in a fixed order, unlike Play Services' PolylineOptions, whose
     * SafeParcelable form tags each field, so neither can read the other's parcels.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
        dest.writeFloat(width);
        dest.writeInt(color);
        dest.writeFloat(zIndex);
    }

    public static final Creator<PolylineOptions> CREATOR = new Creator<PolylineOptions>() {
        @Override
        public PolylineOptions createFromParcel(Parcel source) {
            PolylineOptions options = new PolylineOptions();
            source.readTypedList(options.points, LatLng.CREATOR);
            options.width = source.readFloat();
            options.color = source.readInt();
            options.zIndex = source.readFloat();
            return options;
        }

        @Override
        public PolylineOptions[] newArray(int size) {
            return new PolylineOptions[size];
        }
    };
}
