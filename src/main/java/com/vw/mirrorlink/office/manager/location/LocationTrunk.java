package com.vw.mirrorlink.office.manager.location;

import android.location.Location;

/**
 * Holds the last location a pipe received. Latitude and longitude read 0 while there is none.
 */
public class LocationTrunk {

	private volatile Location mLocation;

	public void setLocation(Location location) {
		mLocation = location;
	}

	public Location getLocation() {
		return mLocation;
	}

	public double getLat() {
		Location location = mLocation;
		return location == null ? 0 : location.getLatitude();
	}

	public double getLng() {
		Location location = mLocation;
		return location == null ? 0 : location.getLongitude();
	}
}
