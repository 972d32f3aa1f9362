/*
 * Five distinct shared Priority constants, from low to critical, each a separate ColorBlender
 * instance with no fields of its own.
 */
package unnamed;

public final class Priority extends ColorBlender {

    public static final Priority low = new Priority();
    public static final Priority normal = new Priority();
    public static final Priority high = new Priority();

    public static final Priority urgent = new Priority();
    public static final Priority critical = new Priority();
}
