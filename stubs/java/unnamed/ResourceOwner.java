package unnamed;

/**
 * Stand-in for the Material owner of ThemeResources.
 */
public class ResourceOwner {
}
