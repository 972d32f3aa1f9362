/*
 * Two hooks for subclasses: a new width and height, or a reset.
 */
package unnamed;

public abstract class SizeCallback {
    public abstract void onSizeChanged(int width, int height);
    public abstract void onReset();
}
