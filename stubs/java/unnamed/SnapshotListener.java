// Stand-in for Google Play Services' maps SnapshotReadyCallback (not served here).
package unnamed;

import android.graphics.Bitmap;

public interface SnapshotListener {
    void onSnapshotReady(Bitmap bitmap);
}
