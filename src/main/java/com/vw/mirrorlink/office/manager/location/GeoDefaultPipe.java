/*
 * Feeds fixes from the platform LocationManager into the inherited location trunk and hands that
 * trunk to the pipe's resolver. createUpdate picks a provider, delivers the last known fix at once
 * and then registers this object for updates; destroyUpdate unregisters it. A resolver must be set
 * before the first fix arrives, because onLocationChanged calls it without a null check.
 */
package com.vw.mirrorlink.office.manager.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.vw.mirrorlink.util.LogHelper;

/**
 * Generic location pipe implementation.
 */
public class GeoDefaultPipe extends LocationPipe implements LocationListener {

	private static final LogHelper LOG = new LogHelper(GeoDefaultPipe.class);
	/**
	 * Minimum time between updates in milliseconds, with the distance below in metres; both are
	 * passed to requestLocationUpdates.
	 */
	private static final long LOCATION_TIME = 200;
	private static final float LOCATION_DISTANCE = 1000;
	private final LocationManager mLocationManager;

	public GeoDefaultPipe(Context context) {
		super(context, new LocationTrunk());
		mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Provider event.
	 * 
	 * @param location
	 *            the location
	 */
	@Override
	public void onLocationChanged(Location location) {
		LOG.invocation();
		mLocationTrunk.setLocation(location);
		getResolver().onChanged(mLocationTrunk);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// NO-OP
	}

	@Override
	public void onProviderEnabled(String provider) {
		// NO-OP
	}

	@Override
	public void onProviderDisabled(String provider) {
		// NO-OP
	}

	/**
	 * Create the location update handler.
	 */
	@Override
	public void createUpdate() {
		LOG.invocation();

		String provider = null;
		// GPS is preferred over network; with neither enabled nothing is registered and only an
		// error is logged.
		if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}
		if (provider == null) {
			LOG.e("No provider available.");
		} else {
			LOG.v("- using ", provider, " provider");

			// - get last known location
			Location location = mLocationManager.getLastKnownLocation(provider);
			LOG.v("- last location: ", location);
			// A cached fix goes through the same path as live ones, so the resolver gets a value
			// before the first update arrives.
			if (location != null) {
				onLocationChanged(location);
			}

			// - get location updates
			LOG.v("- requesting location updates");
			mLocationManager.requestLocationUpdates(provider, LOCATION_TIME, LOCATION_DISTANCE,
					this);
		}
	}

	/**
	 * Release the location update handler.
	 */
	@Override
	public void destroyUpdate() {
		LOG.invocation();
		mLocationManager.removeUpdates(this);
	}
}
