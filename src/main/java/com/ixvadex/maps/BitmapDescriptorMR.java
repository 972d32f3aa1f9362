/*
 * Holds one BitmapDescriptor so that the factory's result can be passed around and then unwrapped
 * with getBitmapDescriptor.
 */
package com.ixvadex.maps;

import unnamed.BitmapDescriptor;

public class BitmapDescriptorMR {
    BitmapDescriptor bitmapDescriptor;

    public BitmapDescriptorMR(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }
}
