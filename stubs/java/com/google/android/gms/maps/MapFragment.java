// Stand-in for Google Play Services' com.google.android.gms.maps.MapFragment (not served here): a
// framework fragment forwarding its lifecycle to the helper k, which talks to the map service.
package com.google.android.gms.maps;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.MapFragmentLifecycleHelper;

public class MapFragment extends Fragment {
    public final MapFragmentLifecycleHelper k = new MapFragmentLifecycleHelper();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        k.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        k.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return k.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        k.onResume();
    }

    @Override
    public void onPause() {
        k.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        k.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        k.onDestroy();
        super.onDestroy();
    }
}
