package unnamed;

/**
 * Stand-in for the tables of the inlined Base64 helper behind ThrowableWrapper.encodeBase64Object
 * and decodeBase64Object: the standard alphabet (RFC 4648) and its reverse, -1 for characters
 * outside it.
 */
public final class Base64Tables {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    public static final byte[] DECODE_TABLE = new byte[128];

    static {
        java.util.Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }
}
