// Stand-in for Google Play Services' IMarkerDelegate type (not served here).
package unnamed;

import android.os.IInterface;

public interface MarkerDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";
}
