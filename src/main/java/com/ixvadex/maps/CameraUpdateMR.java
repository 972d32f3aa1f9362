package com.ixvadex.maps;

import unnamed.CameraUpdate;

/**
 * Wraps a camera movement to be applied to the map. To obtain instances of this class, use the
 * static methods in {@link CameraUpdateFactoryMR}.
 */
public class CameraUpdateMR {
    /**
     * Set only by the factory's success path; a failed remote call yields no CameraUpdateMR at
     * all.
     */
    CameraUpdate cameraUpdate;

    public CameraUpdateMR(CameraUpdate cameraUpdate) {
        this.cameraUpdate = cameraUpdate;
    }

    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }
}
