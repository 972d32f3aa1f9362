/*
 * Holds a geographic rectangle both as a LatLngBounds and as separate southwest and northeast
 * corners, which each constructor keeps in step. The nested builder grows the latitude and
 * longitude spans one point at a time and then turns the collected edges into a new instance.
 * build fails until at least one point has been included.
 */
package com.ixvadex.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import unnamed.AppUtilityHelpers;
import unnamed.BoundsBuilder;

public class LatLngBoundsMR {


    public LatLngBounds latLngBounds;

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public LatLng southwest;
    public LatLng northeast;

    public LatLngBoundsMR(LatLng southwest, LatLng northeast) {
        this.latLngBounds = new LatLngBounds(southwest, northeast);
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Null bounds are accepted and leave both corners null.
     */
    public LatLngBoundsMR(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
        this.southwest = latLngBounds == null ? null : latLngBounds.southwest;
        this.northeast = latLngBounds == null ? null : latLngBounds.northeast;
    }

    public static final class BuilderMR {
        BoundsBuilder builder;


        /**
         * South starts at +infinity and north at -infinity, so the first latitude included becomes
         * both; NaN longitude edges mark that no point has been added yet.
         */
        public BuilderMR() {
            BoundsBuilder boundsBuilder = new BoundsBuilder();
            boundsBuilder.south = Double.POSITIVE_INFINITY;
            boundsBuilder.north = Double.NEGATIVE_INFINITY;
            boundsBuilder.west = Double.NaN;
            boundsBuilder.east = Double.NaN;
            this.builder = boundsBuilder;
        }

        public final BuilderMR include(LatLng point) {
            BoundsBuilder builder = this.builder;
            AppUtilityHelpers.checkNotNull(point, "point must not be null");
            double latitude = point.latitude;
            builder.south = Math.min(builder.south, latitude);
            builder.north = Math.max(builder.north, latitude);
            double longitude = point.longitude;
            // First point: west and east both collapse to its longitude.
            if (Double.isNaN(builder.west)) {
                builder.west = longitude;
                builder.east = longitude;
                return this;
            }
            double west = builder.west;
            double east = builder.east;
            // When west exceeds east, the span crosses the antimeridian, so a longitude lies
            // inside if it is on either side. Example: west 170, east -170 and longitude 179 gives
            // inside.
            boolean inside = west <= east
                    ? west <= longitude && longitude <= east
                    : west <= longitude || longitude <= east;
            if (!inside) {
                // Outside the current longitude span: extend the nearer edge.
                if ((west - longitude + 360.0) % 360.0 < (longitude - east + 360.0) % 360.0) {
                    builder.west = longitude;
                    return this;
                }
                builder.east = longitude;
            }
            return this;
        }

        public final LatLngBoundsMR build() {
            BoundsBuilder builder = this.builder;
            // West is still NaN only when include was never called.
            AppUtilityHelpers.checkStateWithMessage("no included points", !Double.isNaN(builder.west));
            LatLngBounds latLngBounds = new LatLngBounds(new LatLng(builder.south, builder.west), new LatLng(builder.north, builder.east));
            return new LatLngBoundsMR(latLngBounds);
        }

    }
}
