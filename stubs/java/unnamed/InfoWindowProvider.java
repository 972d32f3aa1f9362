// Stand-in for Google Play Services' maps InfoWindowAdapter (not served here).
package unnamed;

import android.view.View;

public interface InfoWindowProvider {
    View getInfoWindow(MapMarker marker);

    View getInfoContents(MapMarker marker);
}
