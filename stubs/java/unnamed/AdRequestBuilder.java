package unnamed;

/**
 * Stand-in for the ad network's ad request (Google Mobile Ads). It carries nothing; no request
 * ever leaves the device.
 */
public class AdRequestBuilder {
}
