// Stand-in for com.google.android.m4b.maps.CameraUpdate (Google Maps for Business), outside code not available here.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;

/** A camera move: a target with a zoom, or bounds to fit (their centre becomes the target). */
public final class CameraUpdate {

    private final LatLng mTarget;
    private final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraUpdate(LatLngBounds bounds) {
        this(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2), null);
    }

    LatLng target() {
        return mTarget;
    }

    float zoom(float current) {
        return mZoom == null ? current : mZoom;
    }
}
