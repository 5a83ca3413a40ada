/*
 * Builds a mock Location from raw coordinates, or takes a given one, and sends a copy whose
 * provider is set to this class's simple name to every registered observer. Forwarding, adding and
 * removing all lock the observer set, so they never run at the same time.
 */
package com.vw.mirrorlink.util;

import android.location.Location;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * Forwards mock locations to all registered observers.
 * </p>
 *
 */
public class MockLocationMediator {

	private static final LogHelper LOG = new LogHelper(MockLocationMediator.class);

	public interface MockLocationMediatorObserver {
		void onMockLocationChanged(final Location pLocation);
	}

	/**
	 * A HashSet, so adding the same observer twice registers it only once.
	 */
	private final Set<MockLocationMediatorObserver> mListeners = new HashSet<MockLocationMediatorObserver>();

	public MockLocationMediator() {
	}

	public void forwardMockLocation(final double pLat, final double pLon, final float pSpeed,
			final float pBearing, final String pProvider) {

		final Location mockLoc = new Location(pProvider);
		mockLoc.setLatitude(pLat);
		mockLoc.setLongitude(pLon);
		mockLoc.setSpeed(pSpeed);
		mockLoc.setBearing(pBearing);

		forwardMockLocation(mockLoc);
	}

	public void forwardMockLocation(final Location pLocation) {
		synchronized (mListeners) {
			// The copy keeps the caller's Location unchanged when the provider is overwritten.
			final Location mockLocation = new Location(pLocation);
			mockLocation.setProvider(MockLocationMediator.class.getSimpleName());

			// Iterates over a snapshot, so a callback that adds or removes listeners on this
			// thread cannot break the loop. The lock is reentrant, so such calls succeed. A
			// listener that throws does not stop delivery to the rest.
			for (final MockLocationMediatorObserver listener : new HashSet<MockLocationMediatorObserver>(mListeners)) {
				try {
					listener.onMockLocationChanged(mockLocation);
				}
				catch (Exception e) {
					LOG.e("Exception in listener: ", listener);
				}
			}
		}
	}

	public void addListener(final MockLocationMediatorObserver pListener) {
		synchronized (mListeners) {
			mListeners.add(pListener);
		}
	}

	public void removeListener(final MockLocationMediatorObserver pListener) {
		synchronized (mListeners) {
			mListeners.remove(pListener);
		}
	}

}
