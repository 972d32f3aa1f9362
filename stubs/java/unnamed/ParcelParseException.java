package unnamed;

import android.os.Parcel;

/**
 * Stand-in for Play Services' SafeParcelReader.ParseException thrown by PolygonAreaUtils' parcel
 * readers: the message ends with the parcel's position and size.
 */
public final class ParcelParseException extends RuntimeException {

    public ParcelParseException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
