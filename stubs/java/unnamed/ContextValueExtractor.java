package unnamed;

import android.content.Context;

/**
 * Stand-in for Firebase's per-context value extractor that ComponentRegistrarDispatcher implements.
 */
public interface ContextValueExtractor {

    String getDeviceType(Context ctx);
}
