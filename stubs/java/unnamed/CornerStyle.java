package unnamed;

/**
 * Stand-in for Material's corner treatment base returned by AppHelpers.createCornerStyle.
 */
public class CornerStyle {
}
