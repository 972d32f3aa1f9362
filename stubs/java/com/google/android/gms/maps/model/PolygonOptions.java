// Stand-in for Google Play Services' com.google.android.gms.maps.model.PolygonOptions (not served
// here): the fields the project's code writes, parcelled for the map service stand-in.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions implements Parcelable {
    public final List<LatLng> points = new ArrayList<LatLng>();
    public final List<List<LatLng>> holes = new ArrayList<List<LatLng>>();
    public float strokeWidth = 10.0f;
    public int strokeColor = 0xff000000;
    public int fillColor;
    public float zIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes bare values in a fixed order, with the hole count before the holes, unlike Play
     * Services' PolygonOptions, whose SafeParcelable form tags each field, so neither can read the
     * other's parcels.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
        dest.writeInt(holes.size());
        for (List<LatLng> hole : holes) {
            dest.writeTypedList(hole);
        }
        dest.writeFloat(strokeWidth);
        dest.writeInt(strokeColor);
        dest.writeInt(fillColor);
        dest.writeFloat(zIndex);
    }

    public static final Creator<PolygonOptions> CREATOR = new Creator<PolygonOptions>() {
        @Override
        public PolygonOptions createFromParcel(Parcel source) {
            PolygonOptions options = new PolygonOptions();
            source.readTypedList(options.points, LatLng.CREATOR);
            for (int i = source.readInt(); i > 0; i--) {
                options.holes.add(source.createTypedArrayList(LatLng.CREATOR));
            }
            options.strokeWidth = source.readFloat();
            options.strokeColor = source.readInt();
            options.fillColor = source.readInt();
            options.zIndex = source.readFloat();
            return options;
        }

        @Override
        public PolygonOptions[] newArray(int size) {
            return new PolygonOptions[size];
        }
    };
}
