package unnamed;

/**
 * Stand-in for the shape-drawable state of ElevatedDrawable: shadow settings and the parent
 * elevation last applied.
 */
public class ShadowState {
    public ShadowSpec spec;
    public float elevationOffset;
}
