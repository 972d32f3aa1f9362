package unnamed;

/**
 * Stand-in for Material's shadow compatibility settings read by AppHelpers.updateElevation.
 */
public class ShadowSpec {
    public boolean enabled;
}
