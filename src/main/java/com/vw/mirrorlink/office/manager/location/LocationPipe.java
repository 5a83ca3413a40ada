package com.vw.mirrorlink.office.manager.location;

import android.content.Context;

/**
 * Base class for location pipe implementations.
 */
public abstract class LocationPipe {

	/**
	 * Set through setResolver. Subclasses notify it on every change, so it must be set before
	 * updates start.
	 */
	private Resolver mResolver;
	private Context mContext;
	/**
	 * Protected so subclasses can update the trunk in place. getLocationTrunk returns the same
	 * instance that was passed to the constructor.
	 */
	protected LocationTrunk mLocationTrunk;

	/**
	 * Interface to resolve a location change.
	 */
	public interface Resolver {

		/**
		 * Called when something changed.
		 * 
		 * @param locationTrunk
		 *            resolved stuff
		 */
		public void onChanged(LocationTrunk locationTrunk);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context
	 * @param trunk
	 *            the location trunk
	 */
	public LocationPipe(Context context, LocationTrunk trunk) {
		mContext = context;
		mLocationTrunk = trunk;
	}

	/**
	 * Register a resolver.
	 * 
	 * @param resolver
	 *            the resolver
	 */
	public void setResolver(Resolver resolver) {
		mResolver = resolver;
	}

	/**
	 * Get the resolver.
	 * 
	 * @return the resolver
	 */
	public Resolver getResolver() {
		return mResolver;
	}

	/**
	 * Get the context.
	 * 
	 * @return the context
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * Get the location trunk instance.
	 * 
	 * @return the location
	 */
	public LocationTrunk getLocationTrunk() {
		return mLocationTrunk;
	}

	/**
	 * Create the location updates.
	 */
	public abstract void createUpdate();

	/**
	 * Stop the location updates.
	 */
	public abstract void destroyUpdate();

}
