package unnamed;

/**
 * Stand-in for the class that Defaults loads through its static token.
 */
public final class InitTrigger {
    public static int token;
}
