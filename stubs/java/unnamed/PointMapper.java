package unnamed;

/**
 * Stand-in for the graphics-shapes point mapper read by ThrowableWrapper.mapPoint: a float[]
 * buffer and an android.graphics.Matrix.
 */
public class PointMapper {
    public Object points;
    public Object matrix;
}
