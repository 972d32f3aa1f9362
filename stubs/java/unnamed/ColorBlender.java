package unnamed;

/**
 * Stand-in for the base class of Priority (library code of unknown origin).
 */
public class ColorBlender {
}
