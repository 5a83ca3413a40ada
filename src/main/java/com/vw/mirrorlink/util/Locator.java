package com.vw.mirrorlink.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.vw.mirrorlink.sai.BaseAsyncSaiEventBusListener;
import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.sai.SaiUtil;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;

import de.tellero.sai.Nav_CurrentPosition;
import de.tellero.sai.Nav_GeoPosition;
import de.tellero.sai.Nav_Heading;
import de.tellero.sai.VehicleSpeed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Provider abstraction for LocationListeners. Adds SAI and mock locations to the system location providers.
 */
public final class Locator
{
	/**
	 * Location provider which is used when reading from SAI.
	 */
	public static final String SAI_LOCATION_PROVIDER = "sai";

	private static final LogHelper LOG = new LogHelper(Locator.class);

	/**
	 * Minimum time interval in milli seconds between location updates.
	 */
	private static final long MIN_TIME_MILLIS = 3000;

	/**
	 * Minimum distance between location updates, measured in meters.
	 */
	private static final float MIN_DISTANCE_METERS = 20f;

	/**
	 * The time a location update is valid, if no new location provider issues updates.
	 */
	private static final long LAST_LOCATION_TTL = 30 * 1000;

	/**
	 * Compares wall-clock time, so a fix older than 30 s counts as stale.
	 */
	static boolean hasTimedOut(final Location pLoc)
	{
		return (pLoc.getTime() + LAST_LOCATION_TTL) < System.currentTimeMillis();
	}

	static boolean isOrigin(final Location pLoc)
	{
		// A fix within 0.1 degrees of latitude 0 and longitude 0 is treated as no real position.
		return Math.abs(pLoc.getLatitude()) < 0.1 && Math.abs(pLoc.getLongitude()) < 0.1;
	}

	private final Context mContext;

	/**
	 * A set, so adding the same listener twice keeps one entry, and a single removal unregisters
	 * it.
	 */
	private final Collection<LocationListener> mListeners = new HashSet<>();

	private final ForwardingLocationListener mForwardingListener;

	private volatile Location mLastLocation = null;

	private volatile boolean mHadMeaningfulSaiLocation;

	private volatile boolean mRegisteredToSai;

	private final SaiLocationObserver mSaiObserver;

	public Locator(final MockLocationMediator pMockMediator, final Context pContext)
	{
		mForwardingListener = new ForwardingLocationListener();
		mSaiObserver = new SaiLocationObserver();
		mHadMeaningfulSaiLocation = false;
		mContext = pContext.getApplicationContext();

		if (pMockMediator != null)
		{
			// The mock forwarder stays registered for the lifetime of this object. Mock locations
			// still update mLastLocation while no providers are requested.
			pMockMediator.addListener(new MockLocationForwarder());
		}
	}

	/**
	 * Registers the given listener and notifies it of the last location, if that hasn't timed out yet.
	 *
	 * @param pListener
	 *            valid location listener
	 */
	public void addListener(final LocationListener pListener)
	{
		LOG.v("addListener: ", pListener);

		synchronized (mListeners)
		{
			mListeners.add(pListener);
			// The new listener gets the cached fix right away, inside the lock. A failure there is
			// logged and does not stop the registration.
			if (mLastLocation != null && !hasTimedOut(mLastLocation))
			{
				try
				{
					pListener.onLocationChanged(mLastLocation);
				}
				catch (final Exception e)
				{
					LOG.e("Exception in location listener: ", e);
				}
			}

			// The first listener starts the providers, and removing the last one stops them. This
			// keeps provider use tied to the listener count.
			if (mListeners.size() == 1)
			{
				requestUpdates();
			}
		}
	}

	/**
	 * Stops notifying the given listener.
	 *
	 * @param pListener
	 *            the given listener
	 */
	public void removeListener(final LocationListener pListener)
	{
		LOG.v("removeListener: ", pListener);
		synchronized (mListeners)
		{
			mListeners.remove(pListener);

			if (mListeners.isEmpty())
			{
				removeUpdates();
			}
		}
	}

	/**
	 * Registers for updates of the real location providers and of SAI. Example: triggers GPS reporting.
	 */
	private void requestUpdates()
	{
		LOG.invocation();

		final LocationManager locMan = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// Passing false also lists disabled providers, so they are registered too.
		for (final String provider : locMan.getProviders(false))
		{
			locMan.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, mForwardingListener);
		}

		// The flag is guarded by mSaiObserver, so the bus registration happens at most once
		// between requestUpdates and removeUpdates.
		synchronized (mSaiObserver)
		{
			if (!mRegisteredToSai)
			{
				SaiClient.getInstance().getBus().register(mSaiObserver);
				mRegisteredToSai = true;
			}
		}

		// The seed fixes go through mForwardingListener, so they cannot displace a SAI location
		// that is still fresh.
		final Location lastGpsLoc = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		final Location lastNetLoc = locMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (lastGpsLoc != null || lastNetLoc != null)
		{
			if (lastGpsLoc == null)
			{
				// only network location present --> just forward network location.
				mForwardingListener.onLocationChanged(lastNetLoc);
			}
			else if (lastNetLoc == null)
			{
				// only gps location present --> just forward gps location.
				mForwardingListener.onLocationChanged(lastGpsLoc);
			}
			else
			{
				// both locations are not null --> forward newer location or gps location on draw.
				if (lastNetLoc.getTime() > lastGpsLoc.getTime())
				{
					mForwardingListener.onLocationChanged(lastNetLoc);
				}
				else
				{
					mForwardingListener.onLocationChanged(lastGpsLoc);
				}
			}
		}
	}

	/**
	 * Stops engaging the real location providers.
	 */
	private void removeUpdates()
	{
		LOG.invocation();
		final LocationManager locMan = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		locMan.removeUpdates(mForwardingListener);
		synchronized (mSaiObserver)
		{
			if (mRegisteredToSai)
			{
				SaiClient.getInstance().getBus().unregister(mSaiObserver);
				mRegisteredToSai = false;
			}
		}
	}

	public Location getLastLocation()
	{
		return mLastLocation;
	}

	public boolean hadMeaningfulSaiLocation()
	{
		return mHadMeaningfulSaiLocation;
	}

	private void forward(final Update pUpdate)
	{
		final Collection<LocationListener> listeners;
		synchronized (mListeners)
		{
			// The snapshot lets listeners register or unregister during delivery without affecting
			// this loop.
			listeners = new ArrayList<LocationListener>(mListeners.size());
			listeners.addAll(mListeners);
		}

		// Don't synchronize here because listener code might need to acquire a lock. If another thread
		// has the same lock and waits for our monitor (i.e. the lock on mListeners) a deadlock is
		// caused, thus we need to release the lock on mListeners as early as possible.
		for (final LocationListener listener : listeners)
		{
			try
			{
				pUpdate.forwardTo(listener);
			}
			catch (final Exception e)
			{
				LOG.e("Exception in location listener: ", e);
			}
		}
	}

	private interface Update
	{

		void forwardTo(final LocationListener pListener);
	}

	/**
	 * LocationListener implementation that forwards to all registered listeners.
	 */
	private class ForwardingLocationListener implements LocationListener
	{

		@Override
		public void onLocationChanged(final Location pLocation)
		{
			LOG.invocation();
			if (pLocation == null)
				return;

			final boolean isSaiLocation = SAI_LOCATION_PROVIDER.equals(pLocation.getProvider());
			if (isSaiLocation)
			{
				// Set once and never cleared.
				mHadMeaningfulSaiLocation = true;
			}

			final boolean accepted;
			synchronized (this)
			{
				// don't replace a SAI location with other locations unless it has timed out.
				final boolean hasSaiLocation = mLastLocation != null
						&& SAI_LOCATION_PROVIDER.equals(mLastLocation.getProvider())
						&& !hasTimedOut(mLastLocation);
				// A SAI fix always replaces the stored one. Any other fix replaces it only when the
				// stored one is not a fresh SAI fix. For example, a GPS fix 10 s after a SAI fix is
				// dropped, but one 31 s after it is accepted.
				accepted = mLastLocation == null || isSaiLocation || !hasSaiLocation;
				if (accepted)
				{
					mLastLocation = pLocation;
				}
			}
			if (accepted)
			{
				forward(new Update()
				{
					@Override
					public void forwardTo(final LocationListener pListener)
					{
						pListener.onLocationChanged(pLocation);
					}
				});
			}
		}

		@Override
		public void onProviderDisabled(final String pProvider)
		{
			LOG.invocation();
			forward(new Update()
			{
				@Override
				public void forwardTo(final LocationListener pListener)
				{
					pListener.onProviderDisabled(pProvider);
				}
			});
		}

		@Override
		public void onProviderEnabled(final String pProvider)
		{
			LOG.invocation();
			forward(new Update()
			{
				@Override
				public void forwardTo(final LocationListener pListener)
				{
					pListener.onProviderEnabled(pProvider);
				}
			});
		}

		@Override
		public void onStatusChanged(final String pProvider, final int pStatus, final Bundle pExtras)
		{
			LOG.invocation();
			forward(new Update()
			{
				@Override
				public void forwardTo(final LocationListener pListener)
				{
					pListener.onStatusChanged(pProvider, pStatus, pExtras);
				}
			});
		}
	}

	/**
	 * Forwards mock locations to the registered listeners.
	 */
	private class MockLocationForwarder implements MockLocationMediator.MockLocationMediatorObserver
	{

		@Override
		public void onMockLocationChanged(final Location pLocation)
		{
			LOG.invocation();

			mForwardingListener.onLocationChanged(pLocation);
		}
	}

	/**
	 * Builds location from sai events (position, speed, heading).
	 */
	private class SaiLocationObserver extends BaseAsyncSaiEventBusListener
	{

		/**
		 * Speed, bearing and position arrive as separate events. Each event updates only its own
		 * field, and the rest keep their last values.
		 */
		private volatile Location mLocBuffer = new Location(SAI_LOCATION_PROVIDER);

		private volatile boolean mHadLocation = false;

		@Override
		protected void onSaiEvent(final TransmittingTerm.MirrorTrunk pTrunk, final TransmittingTerm pTerm)
		{
			switch (pTrunk)
			{
				case SUBSCRIBE_VEHICLE_SPEED:
					final VehicleSpeed vehicleSpeed = pTerm.getVehicleSpeed();
					if (vehicleSpeed != null && vehicleSpeed.getSpeed() != null && vehicleSpeed.getUnit() != null)
					{
						mLocBuffer.setSpeed((float) (SaiUtil.getSpeedKmH(vehicleSpeed) / 3.6));
					}
					break;
				case SUBSCRIBE_NAV_HEADING:
					final Nav_Heading heading = pTerm.getNavHeading();
					if (heading != null && heading.getHeading() != null)
					{
						// Reverses the rotation direction: a heading of 90 gives a bearing of 270,
						// and a heading of 0 gives 360.
						mLocBuffer.setBearing(360 - heading.getHeading().intValue());
					}
					break;
				case SUBSCRIBE_NAV_GEO_POSITION:
					final Nav_GeoPosition position = pTerm.getNavGeoPosition();
					if (position != null && position.getLatitude() != null && position.getLongitude() != null)
					{
						mLocBuffer.setLatitude(position.getLatitude());
						mLocBuffer.setLongitude(position.getLongitude());
						mHadLocation = true;
					}
					break;
				case SUBSCRIBE_NAV_CURRENT_POSITION:
					final Nav_CurrentPosition currentPos = pTerm.getNavCurrentPosition();
					if (currentPos != null && currentPos.getLatitude() != null && currentPos.getLongitude() != null)
					{
						mLocBuffer.setLatitude(currentPos.getLatitude());
						mLocBuffer.setLongitude(currentPos.getLongitude());
						mHadLocation = true;
					}
					break;
				default:
					// Other event types never produce a location.
					return;
			}

			// Nothing is emitted until a position has arrived. After that, speed or heading events
			// re-emit with the buffered position.
			if (mHadLocation && !isOrigin(mLocBuffer))
			{
				// The stored location may come from any provider, not only SAI.
				final Location last = getLastLocation();
				if (last != null)
				{
					// Values under 20 m and under 0.5 degrees count as the same fix, as long as
					// the stored one is under 30 s old.
					final double distance = mLocBuffer.distanceTo(last);
					final double deltaB = Math.abs(mLocBuffer.getBearing() - last.getBearing());
					// skip updates that hardly differ from a still valid last location
					if (last != null && !hasTimedOut(last) && distance < MIN_DISTANCE_METERS && deltaB < 0.5)
					{
						return;
					}
				}
				// Set time of fix to *now*.
				mLocBuffer.setTime(System.currentTimeMillis());
				// Forwards a copy, so later changes to the buffer do not change the stored or
				// delivered location.
				mForwardingListener.onLocationChanged(new Location(mLocBuffer));
			}
		}
	}
}
