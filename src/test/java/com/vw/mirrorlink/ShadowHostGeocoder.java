package com.vw.mirrorlink;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's geocoder service, as the host answers it: every Geocoder gets the addresses given
 * with setAddresses (Robolectric's own shadow keeps them per Geocoder, and the app makes a new one
 * for each query). Like Robolectric's shadow it hands back at most maxResults of them, as a sub-list.
 */
@Implements(Geocoder.class)
public class ShadowHostGeocoder {
    private static List<Address> sAddresses = new ArrayList<Address>();

    public static void setAddresses(List<Address> pAddresses) {
        sAddresses = pAddresses;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double pLatitude, double pLongitude, int pMaxResults) {
        return sAddresses.subList(0, Math.min(pMaxResults, sAddresses.size()));
    }
}
