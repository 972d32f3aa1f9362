package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the ad network's ad request (Google Mobile Ads). It only carries the extras the
 * app puts on it; no request ever leaves the device.
 */
public class AdRequestBuilder {

    public final Bundle extras = new Bundle();
}
