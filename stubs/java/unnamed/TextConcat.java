package unnamed;

/**
 * Stand-in for the Kotlin string helper used by AppHelpers.throwUninitialized.
 */
public final class TextConcat {

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
