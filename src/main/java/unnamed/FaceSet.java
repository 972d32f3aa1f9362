package unnamed;

import java.util.ArrayList;

/**
 * The inner faces of a split polygon (lists of vertex ids) and their signed plane areas.
 */
public final class FaceSet {
    public static final FaceSet EMPTY = new FaceSet(new ArrayList(), new ArrayList());

    public final ArrayList faces;
    public final ArrayList areas;

    public FaceSet(ArrayList faces, ArrayList areas) {
        this.faces = faces;
        this.areas = areas;
    }
}
