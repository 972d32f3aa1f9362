package ixvadex.MapsRuler;

/**
 * Path object of the first app generation. Saved rows never hold it; PathObjectGeneral only keeps
 * a field of this type.
 */
public class PathObject {
}
