package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gives each distinct plane point an id, in the order first seen. Points with the same
 * PolygonAreaUtils.pointKey (1e-4 grid) share one id.
 */
public final class VertexIndex {
    private final HashMap<String, Integer> ids;
    private final ArrayList<PlanePoint> points;

    public VertexIndex(int capacity) {
        ids = new HashMap<String, Integer>(capacity);
        points = new ArrayList<PlanePoint>(capacity);
    }

    public int indexOf(PlanePoint point) {
        String key = PolygonAreaUtils.pointKey(point);
        Integer id = ids.get(key);
        if (id == null) {
            id = points.size();
            ids.put(key, id);
            points.add(point);
        }
        return id;
    }

    public PlanePoint pointAt(int id) {
        return points.get(id);
    }
}
