// Stand-in for com.google.android.m4b.maps.GoogleMap (Google Maps for Business), outside code not available here.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers, the camera target and the long-click listener; draws nothing. */
public final class GoogleMap {

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final UiSettings mUiSettings = new UiSettings();
    private OnMapLongClickListener mLongClickListener;
    private LatLng mCameraTarget = new LatLng(0, 0);
    private float mZoom = 2;

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options.getPosition());
        mMarkers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        mCameraTarget = update.target();
        mZoom = update.zoom(mZoom);
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mLongClickListener = listener;
    }

    /** A long press on the placeholder: reported at the camera target. */
    boolean longClick() {
        if (mLongClickListener == null) {
            return false;
        }
        mLongClickListener.onMapLongClick(mCameraTarget);
        return true;
    }
}
