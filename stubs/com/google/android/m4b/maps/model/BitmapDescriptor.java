// Stand-in for com.google.android.m4b.maps.model.BitmapDescriptor (Google Maps for Business), outside code not available here.
package com.google.android.m4b.maps.model;

/** Names the drawable resource a marker is drawn with. */
public final class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
