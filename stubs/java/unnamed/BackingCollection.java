package unnamed;

/**
 * Stand-in for the Kotlin collection that PolygonAreaUtils.arrayToString prints, so that an element
 * identical to it shows as "(this Collection)".
 */
public class BackingCollection {
}
