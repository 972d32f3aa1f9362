package unnamed;

/**
 * The app's success listener for last-location lookups.
 */
public interface SuccessCallback extends OnSuccessListener {
}
