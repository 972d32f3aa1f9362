package unnamed;

/**
 * Stand-in for the two-argument Kotlin function that AppHelpers.findSegment calls to make a
 * missing segment.
 */
public interface SuspendBlock {

    Object invoke(Object first, Object second);
}
