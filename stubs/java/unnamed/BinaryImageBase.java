package unnamed;

/**
 * Stand-in for the Crashlytics binary-image base class that BinaryImage extends.
 */
public abstract class BinaryImageBase {
}
