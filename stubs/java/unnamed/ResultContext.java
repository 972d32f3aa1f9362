package unnamed;

/**
 * Stand-in for the Firebase context handed to ResultProvider.getVersionCode.
 */
public class ResultContext {
}
