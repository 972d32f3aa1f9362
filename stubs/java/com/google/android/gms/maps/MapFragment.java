// Stand-in for Google Play Services' com.google.android.gms.maps.MapFragment (not served here): a
// framework fragment forwarding its lifecycle to its lifecycle helper, which talks to the map
// service.
package com.google.android.gms.maps;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.MapFragmentLifecycleHelper;

/**
 * Unlike Play Services' MapFragment, this stub forwards neither saved state nor low-memory calls
 * to its helper, and has no getMapAsync.
 */
public class MapFragment extends Fragment {
    public final MapFragmentLifecycleHelper lifecycleHelper = new MapFragmentLifecycleHelper();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleHelper.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return lifecycleHelper.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        lifecycleHelper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        lifecycleHelper.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleHelper.onDestroy();
        super.onDestroy();
    }
}
