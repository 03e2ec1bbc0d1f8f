// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which no Maven registry serves
// at a support-library version (17+ is AndroidX only). It draws nothing; it keeps what it is given.
// A support-library Fragment whose view is an empty MapView; getMapAsync callbacks get the GoogleMap on
// the main thread once the fragment has been created.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final MapHolder holder = new MapHolder();

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext());
    }

    @Override
    public void onDestroy() {
        holder.onDestroy();
        super.onDestroy();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        holder.getMapAsync(callback);
    }
}
