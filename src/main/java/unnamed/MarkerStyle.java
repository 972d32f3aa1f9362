/*
 * Immutable pairing of a map position and the icon to draw there, both fixed at construction.
 */
package unnamed;

import com.ixvadex.maps.BitmapDescriptorMR;
import com.ixvadex.maps.LatLngMR;

public final class MarkerStyle
{
    public final LatLngMR position;
    public final BitmapDescriptorMR icon;

    public MarkerStyle(LatLngMR position, BitmapDescriptorMR icon)
    {
        this.position = position;
        this.icon = icon;
    }
}
