// Stand-in for com.google.android.m4b.maps.model.BitmapDescriptorFactory (Google Maps for Business), outside code not available here.
package com.google.android.m4b.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
