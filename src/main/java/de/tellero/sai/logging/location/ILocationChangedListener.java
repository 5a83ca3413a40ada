package de.tellero.sai.logging.location;

/**
 * Told by an ITrackerLocationProvider each time the device location changes.
 */
public interface ILocationChangedListener {

	void locationChanged();

}
