package unnamed;

/**
 * Row tag set by the suggestion adapter; it holds nothing.
 */
public final class PlacesViewHolder {
}
