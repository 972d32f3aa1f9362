package com.ixvadex.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Aggregates all camera position parameters.
 */
public class CameraPositionMR {
    CameraPosition cameraPosition;

    /**
     * A full turn of the camera bearing, in degrees clockwise from north.
     */
    public static final float BEARING_360 = 360f;

    /**
     * A tilt of 90 degrees from the nadir (directly facing the Earth).
     */
    public static final int TILT_90 = 90;

    /**
     * CameraPosition rejects a null target and a tilt outside 0 to 90, and reduces the bearing
     * modulo 360, so 370 becomes 10.
     */
    public CameraPositionMR(LatLng target, float zoom, float tilt, float bearing) {
        cameraPosition = new CameraPosition(target, zoom, tilt, bearing);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Builds camera position.
     */
    public static class Builder {
        /**
         * Unset fields stay null or 0, so calling build() without target() fails in the
         * CameraPosition constructor.
         */
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        /**
         * Creates a builder for a camera position.
         */
        public Builder() {
        }

        /**
         * Creates a builder for a camera position.
         *
         * @param previous initialize the attributes of this builder with those of {@code previous}.
         */
        public Builder(CameraPosition previous) {
            // Copies from the library's CameraPosition, not from a CameraPositionMR; pass
            // getCameraPosition() to start from one.
            target = previous.target;
            zoom = previous.zoom;
            tilt = previous.tilt;
            bearing = previous.bearing;
        }

        /**
         * Sets the desired position for the center of the camera.
         *
         * @param target the position of the view point.
         */
        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /**
         * Sets the desired zoom level to view the camera target.
         *
         * @param zoom the zoom level desired.
         */
        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * Sets the desired bearing for the camera in degrees. The bearing specifies the direction that the camera is pointing in, in degrees clockwise from north.
         *
         * @param bearing the bearing desired.
         */
        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Sets the desired tilt angle of the camera in degrees. The tilt specifies the angle, in degrees, of the camera angle from the nadir (directly facing the Earth).
         *
         * @param tilt the desired camera tilt, in degrees.
         */
        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        /**
         * Creates a camera position from the current camera position parameters.
         */
        public CameraPositionMR build() {
            return new CameraPositionMR(target, zoom, tilt, bearing);
        }
    }
}
