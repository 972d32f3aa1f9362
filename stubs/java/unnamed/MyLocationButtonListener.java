// Stand-in for Google Play Services' maps OnMyLocationButtonClickListener (not served here).
package unnamed;

public interface MyLocationButtonListener {
    /** True when the click was handled. */
    boolean onMyLocationButtonClick();
}
