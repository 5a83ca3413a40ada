/*
 * Converts place names or coordinates to Locations through Android's Geocoder, and resolves single
 * addresses through three lookups: an in-memory LRU of 100 entries, an 8 MiB DiskLruCache, then
 * the Geocoder. The constructor throws IOException when no geocoder is present or the disk cache
 * can't be opened. Disk entries are keyed by the address's hashCode and hold three values: the
 * address text, latitude and longitude. A disk hit is accepted only when the stored text equals
 * the requested one. parseGeo results carry only latitude and longitude.
 */
package com.vw.mirrorlink.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoParser {

    /**
     * Value slots within one disk entry; the cache is opened with 3 values per entry to match.
     */
    private static final int ADDRESS_INDEX = 0;

    private static final int LATITUDE_INDEX = 1;

    private static final int LONGITUDE_INDEX = 2;

    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes.
     */
    private static final int DISK_CACHE_SIZE_BYTES = 1024 * 1024 * 8;

    private static final LogHelper LOG = new LogHelper(GeoParser.class);

    private final Geocoder mGeocoder;

    /**
     * Holds up to 100 addresses, counted per entry because sizeOf is not overridden.
     */
    private final LruCache<String, Address> mMemoryCache;

    private final DiskLruCache mDiskCache;

    public GeoParser(File pCacheDir, int pAppVersion, Context context) throws IOException {
        if (!Geocoder.isPresent())
            throw new IOException("No geocoder available.");
        mGeocoder = new Geocoder(context);
        mMemoryCache = new LruCache<String, Address>(100);
        mDiskCache = DiskLruCache.open(pCacheDir, pAppVersion, 3, DISK_CACHE_SIZE_BYTES);
    }

    /**
     * result caps how many matches the geocoder returns; a null list from the geocoder yields an
     * empty list.
     */
    public List<Location> parseGeo(String locationName, int result) throws IOException {
        return parseDefault(mGeocoder.getFromLocationName(locationName, result));
    }

    public List<Location> parseGeo(double latitude, double longitude, int result)
            throws IOException {
        return parseDefault(mGeocoder.getFromLocation(latitude, longitude, result));
    }

    /**
     * Returns null for null or blank input, and also when the geocoder finds nothing. A miss is
     * not cached, so the next call asks the geocoder again.
     */
    public Address getCoordinates(String pAddress) throws IOException {
        Address result = null;

        if (pAddress != null && !pAddress.trim().isEmpty()) {
            // first check memory cache
            result = mMemoryCache.get(pAddress);

            if (result == null) {
                // then check disk cache
                final DiskLruCache.Snapshot snapshot = mDiskCache.get(String.valueOf(pAddress
                        .hashCode()));
                try {
                    if (snapshot != null && pAddress.equals(snapshot.getString(ADDRESS_INDEX))) {
                        // A disk hit rebuilds only latitude and longitude on an Address with a
                        // null locale; other fields of the original geocoder result are not
                        // restored.
                        result = new Address(null);
                        result.setLatitude(Double.valueOf(snapshot.getString(LATITUDE_INDEX)));
                        result.setLongitude(Double.valueOf(snapshot.getString(LONGITUDE_INDEX)));
                    }
                } finally {
                    // Closed in finally so the snapshot is released even if Double.valueOf throws
                    // NumberFormatException.
                    if (snapshot != null)
                        snapshot.close();
                }

                // and finally, ask geocoder & cache the result
                if (result == null) {
                    final List<Address> addresses = mGeocoder.getFromLocationName(pAddress, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        result = addresses.get(0);

                        // Stores the address text next to the coordinates so later disk lookups
                        // can verify the entry; commit publishes all three values together.
                        final DiskLruCache.Editor cacheEditor = mDiskCache
                                .edit(String.valueOf(pAddress.hashCode()));
                        cacheEditor.set(ADDRESS_INDEX, pAddress);
                        cacheEditor.set(LATITUDE_INDEX, String.valueOf(result.getLatitude()));
                        cacheEditor.set(LONGITUDE_INDEX, String.valueOf(result.getLongitude()));
                        cacheEditor.commit();
                    }
                }

                // cache result in memory if available
                if (result != null)
                    mMemoryCache.put(pAddress, result);
            }
        }

        return result;
    }

    /**
     * Each Address becomes a Location with an empty provider name and only latitude and longitude
     * set.
     */
    private static List<Location> parseDefault(List<Address> addresses) {
        List<Location> poiData = new ArrayList<>();
        if (addresses == null)
            return poiData;
        for (Address address : addresses) {
            Location location = new Location("");
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
            poiData.add(location);
        }

        return poiData;
    }
}
