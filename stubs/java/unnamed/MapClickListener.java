// Stand-in for Google Play Services' maps OnMapClickListener (not served here).
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public interface MapClickListener {
    void onMapClick(LatLng latLng);
}
