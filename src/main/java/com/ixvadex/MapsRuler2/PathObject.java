package com.ixvadex.MapsRuler2;

/**
 * Path object of the free second-generation app. Saved rows never hold it; PathObjectGeneral only
 * keeps a field of this type.
 */
public class PathObject {
}
