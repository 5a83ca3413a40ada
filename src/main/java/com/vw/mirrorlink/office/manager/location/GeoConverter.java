package com.vw.mirrorlink.office.manager.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.m4b.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Helper class for location related conversions.
 */
public class GeoConverter {

	/**
	 * Upper bound on geocoder matches requested per query.
	 */
	private static final int MAX_RESULT = 10;
	private Context mContext;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context.
	 * 
	 */
	public GeoConverter(Context context) {
		mContext = context;
	}

	/**
	 * Interface to spectate on a conversion.
	 * 
	 */
	public interface Spectator {

		/**
		 * Triggered when the conversion was done.
		 * 
		 * @param loc
		 *            the geo location.
		 * 
		 * @param succeded
		 *            true if conversion was successful, false otherwise
		 */
		public void converted(LatLng loc, boolean succeded);
	}

	/**
	 * Convert a geo location to a plausible address.
	 * 
	 * @param loc
	 *            the location
	 * @return the address, or null when none is found
	 */
	public String convertToAddress(LatLng loc) {
		// - query the address based on a location
		final Geocoder geoCoder = new Geocoder(mContext);
		final double lat = loc.latitude;
		final double lng = loc.longitude;
		try {
			// request up to 10 results, return the first one
			final List<Address> addresses = geoCoder.getFromLocation(
					lat, lng, MAX_RESULT);
			if (addresses == null) {
				return null;
			}

			// Only the first address is used, with its first two address lines (when present) joined by a comma.
			// An empty result list or an IOException yields null.
			for (final Address address : addresses) {
				final String stdAddressLine = address.getAddressLine(0);
				final String stdCityLine = address.getAddressLine(1);
				if (stdCityLine == null) {
					return stdAddressLine;
				}
				return stdAddressLine + ", " + stdCityLine;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Convert a location string to a geo location.
	 * 
	 * @param location
	 *            the location
	 * @param spectator
	 *            (optional) the spectator
	 */
	public void convertLocation(String location, Spectator spectator) {
		final Geocoder geoCoder = new Geocoder(mContext);
		LatLng result = null;
		try {
			List<Address> addresses = geoCoder.getFromLocationName(
					location, MAX_RESULT);
			if (addresses == null) {
				return;
			}
			for (Address address : addresses) {
				double longitude = address.getLongitude();
				double latitude = address.getLatitude();
				result = new LatLng(latitude, longitude);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so the spectator is told even after an IOException. Success is
			// reported only when a match produced a non-null result.
			if (spectator != null) {
				spectator.converted(result, result != null);
			}
		}
	}
}
