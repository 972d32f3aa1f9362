package unnamed;

import java.util.Set;

/**
 * Static accessor only; this class holds no state of its own.
 */
public abstract class CopiedLayerSets {

    /**
     * Returns the set held by {@link CopiedLayerClipboard}.
     *
     * @return Set of int arrays.
     */
    public static Set<int[]> getCopiedLayers() {
        return CopiedLayerClipboard.copiedLayers();
    }
}
