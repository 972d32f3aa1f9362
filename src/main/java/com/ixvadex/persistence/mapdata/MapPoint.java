/*
 * Holds one latitude/longitude pair as public doubles. The copy constructor is what MapGeometry
 * uses to clone points, and a null source leaves both values at 0.0.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;

public class MapPoint implements Serializable {

    private static final long serialVersionUID = -504691338709179699L;

    public double lat;
    public double lng;

    public MapPoint() {
    }

    public MapPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public MapPoint(MapPoint source) {
        if (source == null) {
            return;
        }
        this.lat = source.lat;
        this.lng = source.lng;
    }
}
