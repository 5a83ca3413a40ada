/*
 * Spherical-earth helpers using a mean radius of 6371 km: they project a point by distance and
 * bearing, compute the initial bearing between two points, convert miles to kilometres, and hand
 * out copies of two fixed reference locations. Angles are taken and returned in degrees and
 * converted to radians internally.
 */
package com.vw.mirrorlink.util;

import android.location.Location;
import android.location.LocationManager;

public final class GeoUtil {

    public static final double EARTH_RADIUS_IN_KM = 6371;

    public static final double METERS_IN_KM = 1000;

    public static final double MILES_TO_KILOMETERS = 1.609344;

    /**
     * Shared and mutable, which is why berlin() and barcelona() return copies that callers can
     * change freely.
     */
    private static final Location BERLIN = new Location(GeoUtil.class.getSimpleName());

    private static final Location BARCELONA = new Location(GeoUtil.class.getSimpleName());
    
    static {
        BERLIN.setLatitude(52.505D);
        BERLIN.setLongitude(13.412D);
        BARCELONA.setLatitude(41.383D);
        BARCELONA.setLongitude(2.15D);
    }

    public static Location berlin() {
        return new Location(BERLIN);
    }

    public static Location barcelona() {
        return new Location(BARCELONA);
    }
    
    /**
     * For example, 10 miles gives 16.09344 km.
     */
    public static double milesToKilometers(double pMiles) {
        return MILES_TO_KILOMETERS * pMiles;
    }

    /**
     * distance is in metres and bearing in degrees clockwise from north; for example, 1000 m gives
     * distRadians = 1000 / 1000 / 6371 ≈ 0.000157.
     */
    public static Location locationFromLocation(Location pLocation, double distance, double bearing
            ) {
        final double distRadians = distance / METERS_IN_KM / EARTH_RADIUS_IN_KM;
        final double bearRadians = Math.toRadians(bearing);
        final double lat1 = Math.toRadians(pLocation.getLatitude());
        final double lon1 = Math.toRadians(pLocation.getLongitude());

        final double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distRadians) + Math.cos(lat1)
                * Math.sin(distRadians) * Math.cos(bearRadians));
        final double lon2;
        // Near a pole cos(lat2) approaches zero and the division below would blow up, so the
        // longitude is kept unchanged.
        if (Math.abs(Math.cos(lat2)) < 0.0001) {
            lon2 = lon1;
        } else {
            // shifted by 3 PI so the remainder stays positive before normalizing to [-PI, PI)
            lon2 = (lon1 + Math.asin(Math.sin(bearRadians) * Math.sin(distRadians) / Math.cos(lat2))
                    + 3 * Math.PI) % (2 * Math.PI) - Math.PI;
        }

        // Tagged with the GPS provider name and carrying only latitude and longitude.
        final Location result = new Location(LocationManager.GPS_PROVIDER);
        result.setLatitude(Math.toDegrees(lat2));
        result.setLongitude(Math.toDegrees(lon2));
        return result;
    }

    public static double getBearing(Location pFrom, Location pTo) {
        return getBearing(pFrom.getLatitude(), pFrom.getLongitude(), pTo.getLatitude(),
                pTo.getLongitude());
    }

    /**
     * Initial great-circle bearing from atan2, which returns radians in [-PI, PI]; due east along
     * the equator gives y = 1, x = 0 and PI/2. The result then goes through MathUtil.normalize.
     */
    public static double getBearing(double pFromLat, double pFromLon, double pToLat, double pToLon) {
        final double lat1 = Math.toRadians(pFromLat);
        final double lon1 = Math.toRadians(pFromLon);
        final double lat2 = Math.toRadians(pToLat);
        final double lon2 = Math.toRadians(pToLon);
        final double deltaLon = lon2 - lon1;

        final double y = Math.sin(deltaLon) * Math.cos(lat2);
        final double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2)
                * Math.cos(deltaLon);

        final double bearing = Math.atan2(y, x);
        return MathUtil.normalize(bearing);
    }

    private GeoUtil() {
        // no instantiation
    }
}
