// Stand-in for com.google.android.m4b.maps.model.Marker (Google Maps for Business), outside code not available here.
package com.google.android.m4b.maps.model;

import java.util.List;

/** A marker on the stand-in map; remove() takes it off the map's marker list. */
public final class Marker {

    private final List<Marker> mMap;
    private final LatLng mPosition;

    public Marker(List<Marker> map, LatLng position) {
        mMap = map;
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void remove() {
        mMap.remove(this);
    }
}
