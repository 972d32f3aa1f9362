// Stand-in for Google Play Services' parcel helpers (not served here), under the names
// ProjectionMR uses; see ParcelHelper.
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelUtils extends ParcelHelper {
    private ParcelUtils() {
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        writeInterface(parcel, value);
    }
}
