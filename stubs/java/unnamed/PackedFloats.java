package unnamed;

/**
 * Stand-in for the graphics-shapes packing helper behind ThrowableWrapper's vector maths: two
 * floats in one long, x in the high 32 bits and y in the low 32 (as getVectorX and getVectorY read
 * them).
 */
public final class PackedFloats {

    public static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }
}
