package unnamed;

/**
 * Stand-in for the Material wrapper whose array (an android.content.res.TypedArray)
 * ThemeResources reads.
 */
public class StyledAttributes {
    public Object array;
}
