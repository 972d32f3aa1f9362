/*
 * Lists the kinds of shape a MapGeometry can hold; UNKNOWN is the default for new geometries.
 */
package com.ixvadex.persistence.mapdata;

public enum MapGeometryType {
    UNKNOWN,
    POINT,
    LINE_STRING,
    POLYGON,
    MULTI_LINE_STRING,
    MULTI_POLYGON
}
