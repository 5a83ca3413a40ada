// Stand-in for com.google.android.m4b.maps.model.LatLng (Google Maps for Business), outside code not available here.
package com.google.android.m4b.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
