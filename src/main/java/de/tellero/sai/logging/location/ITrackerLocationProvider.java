package de.tellero.sai.logging.location;

import android.location.Location;

/**
 * Supplies the device location to a Tracker: polled with getCurrentLocation on each tick, and
 * reporting changes to its listener between start and stop.
 */
public interface ITrackerLocationProvider {

	void setLocationChangedListener(ILocationChangedListener listener);

	void start();

	void stop();

	/**
	 * @return the latest location, or null while there is no fix
	 */
	Location getCurrentLocation();

}
