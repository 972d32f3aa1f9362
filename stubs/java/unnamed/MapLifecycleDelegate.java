// Stand-in for Google Play Services' maps LifecycleDelegate (not served here): what a map fragment
// forwards to its delegate.
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MapLifecycleDelegate {
    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroyView();

    void onDestroy();
}
