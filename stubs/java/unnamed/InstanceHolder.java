package unnamed;

/**
 * Stand-in for the type of PolygonAreaUtils.primaryHolder and secondaryHolder (library code;
 * nothing sets them).
 */
public class InstanceHolder {
}
