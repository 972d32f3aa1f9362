package unnamed;

/**
 * Stand-in for the kotlinx system-properties holder that AppUtilityHelpers.getLongSystemProperty
 * touches before reading a property.
 */
public final class SystemPropsLoader {
    public static int loadMarker;
}
