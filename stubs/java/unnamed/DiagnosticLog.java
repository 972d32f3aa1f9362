package unnamed;

/**
 * Stand-in for a Play Services measurement or logging type that AbstractAndroidBackend only names
 * in its signatures.
 */
public class DiagnosticLog {
}
