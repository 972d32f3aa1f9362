package unnamed;

/**
 * Stand-in for a constraintlayout-core widget with the fields AppHelpers.applyConstraints reads and
 * sets.
 */
public class LayoutWidget {
    public SizeBehaviour[] dimensionBehaviours = {SizeBehaviour.FIXED, SizeBehaviour.FIXED};
    public final WidgetAnchor leftAnchor = new WidgetAnchor();
    public final WidgetAnchor topAnchor = new WidgetAnchor();
    public final WidgetAnchor rightAnchor = new WidgetAnchor();
    public final WidgetAnchor bottomAnchor = new WidgetAnchor();
    public final WidgetAnchor baselineAnchor = new WidgetAnchor();
    public int horizontalDimensionResolution;
    public int verticalDimensionResolution;
    public int horizontalOffset;
    public int verticalOffset;
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    public int baselineDistance;
    public int visibility;

    /**
     * Ignores visibility; constraintlayout-core gives 0 for a gone widget.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Likewise ignores visibility.
     */
    public int getHeight() {
        return height;
    }
}
