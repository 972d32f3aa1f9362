/*
 * Stores one serializable geometry: a main point list, inner-boundary rings (the holes of a
 * polygon), separate line parts and nested child geometries, all tagged with a MapGeometryType.
 * The copy constructor makes a deep copy. copyPoints clones each MapPoint, copyNestedPoints runs
 * copyPoints on each inner list, and copyChildGeometries calls the copy constructor again for
 * every level of children, so the copy shares no list or point with its source. Setters store the
 * given list itself and accept null. Getters then swap a null for an empty list and return the
 * live field, so edits through a getter change this object.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;
import java.util.ArrayList;

public class MapGeometry implements Serializable {

    private static final long serialVersionUID = -1101083668594671005L;

    /**
     * New geometries start as UNKNOWN until a caller sets a type.
     */
    private MapGeometryType geometryType = MapGeometryType.UNKNOWN;

    private ArrayList<MapPoint> points = new ArrayList<MapPoint>();

    //Inner holes of polygon
    private ArrayList<ArrayList<MapPoint>> innerBoundaries = new ArrayList<ArrayList<MapPoint>>();

    private ArrayList<ArrayList<MapPoint>> lineParts = new ArrayList<ArrayList<MapPoint>>();
    private ArrayList<MapGeometry> childGeometries = new ArrayList<MapGeometry>();

    public MapGeometry() {
    }

    /**
     * A null source leaves the defaults: type UNKNOWN and four empty lists.
     */
    public MapGeometry(MapGeometry source) {
        if (source == null) {
            return;
        }
        this.geometryType = source.geometryType;
        this.points = copyPoints(source.points);
        this.innerBoundaries = copyNestedPoints(source.innerBoundaries);
        this.lineParts = copyNestedPoints(source.lineParts);
        this.childGeometries = copyChildGeometries(source.childGeometries);
    }

    private static ArrayList<MapGeometry> copyChildGeometries(ArrayList<MapGeometry> original) {
        ArrayList<MapGeometry> copy = new ArrayList<MapGeometry>();
        if (original != null) {
            for (MapGeometry geometry : original) {
                // Null entries are kept as null, so the copy has the same size and order as the
                // source.
                copy.add(geometry == null ? null : new MapGeometry(geometry));
            }
        }
        return copy;
    }

    private static ArrayList<ArrayList<MapPoint>> copyNestedPoints(ArrayList<ArrayList<MapPoint>> original) {
        ArrayList<ArrayList<MapPoint>> copy = new ArrayList<ArrayList<MapPoint>>();
        if (original != null) {
            for (ArrayList<MapPoint> points : original) {
                copy.add(copyPoints(points));
            }
        }
        return copy;
    }

    private static ArrayList<MapPoint> copyPoints(ArrayList<MapPoint> original) {
        ArrayList<MapPoint> copy = new ArrayList<MapPoint>();
        // A null input list yields an empty list, so copied fields are never null.
        if (original != null) {
            for (MapPoint point : original) {
                copy.add(point == null ? null : new MapPoint(point));
            }
        }
        return copy;
    }

    /**
     * The same lazy null-to-empty swap as the other list getters, so callers can add children
     * without a null check.
     */
    public ArrayList<MapGeometry> getChildGeometries() {
        if (childGeometries == null) {
            childGeometries = new ArrayList<MapGeometry>();
        }
        return childGeometries;
    }

    public MapGeometryType getGeometryType() {
        return geometryType;
    }

    public ArrayList<ArrayList<MapPoint>> getInnerBoundaries() {
        if (innerBoundaries == null) {
            innerBoundaries = new ArrayList<ArrayList<MapPoint>>();
        }
        return innerBoundaries;
    }

    public ArrayList<ArrayList<MapPoint>> getLineParts() {
        if (lineParts == null) {
            lineParts = new ArrayList<ArrayList<MapPoint>>();
        }
        return lineParts;
    }

    public ArrayList<MapPoint> getPoints() {
        if (points == null) {
            points = new ArrayList<MapPoint>();
        }
        return points;
    }

    /**
     * Stores the reference as given, not a copy; a null is replaced only on the next
     * getChildGeometries call.
     */
    public void setChildGeometries(ArrayList<MapGeometry> childGeometries) {
        this.childGeometries = childGeometries;
    }

    public void setGeometryType(MapGeometryType geometryType) {
        this.geometryType = geometryType;
    }

    public void setInnerBoundaries(ArrayList<ArrayList<MapPoint>> innerBoundaries) {
        this.innerBoundaries = innerBoundaries;
    }

    public void setLineParts(ArrayList<ArrayList<MapPoint>> lineParts) {
        this.lineParts = lineParts;
    }

    public void setPoints(ArrayList<MapPoint> points) {
        this.points = points;
    }
}
