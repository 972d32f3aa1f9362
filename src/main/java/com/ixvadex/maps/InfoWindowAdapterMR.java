/*
 * Lets callers supply a marker's whole info window view or only its contents.
 */
package com.ixvadex.maps;

import android.view.View;

public interface InfoWindowAdapterMR {
    View getInfoWindow(MarkerMR markerMR);

    View getInfoContents(MarkerMR markerMR);
}
