package com.vw.mirrorlink.controller;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.vw.mirrorlink.sai.ProximityDetector;
import com.vw.mirrorlink.util.LogHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Encapsulate {@link ProximityDetector.OnProximityChangeListener} registration and removal in {onResume()} and
 * {onPause()} calls to a fragment's lifecycle.
 * <p>
 * <code>
 * <pre>
	{@literal @}Override
	public void onAttach(Activity pActivity) {
		super.onAttach(pActivity);
		mLifecycleWrapper = new FragmentLifecycleWrapper(this, new ProximityDetector(SaiClient.getInstance().getBus()));
		mLifecycleWrapper.manageOnProximityChangeListener(new ProximityDetector.OnProximityChangeListener() {
			@Override public void onProximityChanged(boolean inRange) {
				...
			}
		});
	}

	{@literal @}Override
	public void onPause() {
		super.onPause();
		mLifecycleWrapper.onPause();
	}

	{@literal @}Override
	public void onResume() {
		super.onResume();
		mLifecycleWrapper.onResume();
	}

	{@literal @}Override
	public void onDestroy() {
		super.onDestroy();
		mLifecycleWrapper.onDestroy();
	}
 * </pre>
 * </code>
 * 
 */
public class FragmentLifecycleWrapper {
	
	private static final LogHelper LOG = new LogHelper(FragmentLifecycleWrapper.class);

	/**
	 * Generic notification of a state that changes depending on proximity.
	 * 
	 */
	public interface StatusUpdater {

		/**
		 * remove the listener from the detector
		 */
		void unregister();
	}

	/**
	 * Forwards proximity changes to a target listener in the UI thread.
	 * 
	 */
	private class UiThreadProximityUpdater implements ProximityDetector.OnProximityChangeListener, StatusUpdater {

		/**
		 * Listener that does the actual view update; it only ever runs on the UI thread.
		 */
		private final ProximityDetector.OnProximityChangeListener mTarget;

		UiThreadProximityUpdater(ProximityDetector.OnProximityChangeListener pTarget) {
			mTarget = pTarget;
		}

		@Override
		public void unregister() {
			// Removes only the detector registration. The updater stays in the managed set, so the
			// next onResume registers it again.
			mProxDetector.removeOnProximityChangeListener(this);
		}

		@Override
		public void onProximityChanged(final boolean pInRange) {
			// Views may only be changed on the UI thread. runOnUiThread runs the update at once
			// when already on that thread and posts it otherwise.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTarget.onProximityChanged(pInRange);
				}
			});
		}
	}

	/**
	 * A handle for unregistering listeners again.
	 */
	private final Set<ProximityDetector.OnProximityChangeListener> mProxListeners = new HashSet<ProximityDetector.OnProximityChangeListener>();

	/**
	 * The fragment whose views are updated.
	 */
	private final Fragment mFragment;

	/**
	 * The host activity of the fragment, used to run updates in the UI thread.
	 */
	private final Activity mActivity;

	/**
	 * The detector all managed listeners are registered with.
	 */
	private final ProximityDetector mProxDetector;

	/**
	 * @param pFragment the fragment whose views are updated
	 * @param pProxDetector proximity detection
	 */
	public FragmentLifecycleWrapper(Fragment pFragment, ProximityDetector pProxDetector) {
		mFragment = pFragment;
		// The activity is read once here, so the wrapper must be built after the fragment is
		// attached; with a null activity every forwarded update would throw.
		mActivity = pFragment.getActivity();
		mProxDetector = pProxDetector;
	}

	/**
	 * Switches a views's background when proximity changes.
	 * 
	 * @param pViewId the ID of the view to switch the background on
	 * @param pNoProximityDrawableId the resource to set if not in proximity
	 * @param pProximityDrawableId the resource to set if in proximity
	 * @return the effective updater - or null, if the view could not be found
	 */
	public StatusUpdater switchBackgroundOnProximity(int pViewId, final int pNoProximityDrawableId, final int pProximityDrawableId) {
		// getView() is null until onCreateView has returned a view, so the ID-based methods may
		// only be called after that.
		final View view=mFragment.getView()
				.findViewById(pViewId);
		// A missing ID logs the caller's stack trace and returns null instead of throwing; nothing
		// is registered then.
		if(view == null) {
			LOG.e("View not found for ID ", pViewId, " was called at:");
			LOG.invocationWithStackTrace();
			return null;
		} else {
			return switchBackgroundOnProximity(view, pNoProximityDrawableId, pProximityDrawableId);
		}
	}

	/**
	 * Switches a views's background when proximity changes.
	 * 
	 * @param pView the view to switch the background on
	 * @param pNoProximityDrawableId the resource to set if not in proximity
	 * @param pProximityDrawableId the resource to set if in proximity
	 * @return the effective updater
	 */
	public StatusUpdater switchBackgroundOnProximity(final View pView, final int pNoProximityDrawableId, final int pProximityDrawableId) {
		final UiThreadProximityUpdater updater=new UiThreadProximityUpdater(new ProximityDetector.OnProximityChangeListener() {
			@Override
			public void onProximityChanged(boolean inRange) {
				pView.setBackgroundResource(inRange ? pProximityDrawableId : pNoProximityDrawableId);
			}
		});
		manageOnProximityChangeListener(updater);
		return updater;
	}

	/**
	 * Switch the source of an {@link ImageView} on proximity detection.
	 * 
	 * @param pImageViewId the ID of the image view to switch the drawable on
	 * @param pNoProximityDrawableId the resource to set if not in proximity
	 * @param pProximityDrawableId the resource to set if in proximity
	 * @return the effective updater - or null, if the image view could not be found
	 */
	public StatusUpdater switchImageOnProximity(final int pImageViewId, final int pNoProximityDrawableId, final int pProximityDrawableId) {
		// The ID must belong to an ImageView, otherwise the cast throws.
		final ImageView imageView=(ImageView)mFragment.getView()
				.findViewById(pImageViewId);
		if(imageView == null) {
			LOG.e("Image view not found for ID ", pImageViewId, " was called at:");
			LOG.invocationWithStackTrace();
			return null;
		} else {
			return switchImageOnProximity(imageView, pNoProximityDrawableId, pProximityDrawableId);
		}
	}

	/**
	 * Switch the source of an {@link ImageView} on proximity detection.
	 * 
	 * @param pImageView the image view to switch the drawable on
	 * @param pNoProximityDrawableId the resource to set if not in proximity
	 * @param pProximityDrawableId the resource to set if in proximity
	 * @return the effective updater
	 */
	public StatusUpdater switchImageOnProximity(final ImageView pImageView, final int pNoProximityDrawableId, final int pProximityDrawableId) {
		final UiThreadProximityUpdater updater=new UiThreadProximityUpdater(new ProximityDetector.OnProximityChangeListener() {
			@Override
			public void onProximityChanged(boolean inRange) {
				pImageView.setImageResource(inRange ? pProximityDrawableId : pNoProximityDrawableId);
			}
		});
		manageOnProximityChangeListener(updater);
		return updater;
	}

	/**
	 * Switch the button image of a {@link CheckBox} on proximity detection.
	 * 
	 * @param pCheckBoxId the ID of the {@link CheckBox}
	 * @param pNoProximityDrawableId the resource to set if not in proximity
	 * @param pProximityDrawableId the resource to set if in proximity
	 * @return the effective updater - or null, if the check box could not be found
	 */
	public StatusUpdater switchButtonOnProximity(int pCheckBoxId, final int pNoProximityDrawableId, final int pProximityDrawableId) {
		// The ID must belong to a CheckBox, otherwise the cast throws.
		final CheckBox view=(CheckBox)mFragment.getView()
				.findViewById(pCheckBoxId);
		if(view == null) {
			LOG.e("CheckBox not found for ID ", pCheckBoxId, " was called at:");
			LOG.invocationWithStackTrace();
			return null;
		} else {
			final UiThreadProximityUpdater updateUiThreadHandler=new UiThreadProximityUpdater(new ProximityDetector.OnProximityChangeListener() {
				@Override
				public void onProximityChanged(boolean inRange) {
					view.setButtonDrawable(inRange ? pProximityDrawableId : pNoProximityDrawableId);
				}
			});
			manageOnProximityChangeListener(updateUiThreadHandler);
			return updateUiThreadHandler;
		}
	}

	/**
	 * Register the <code>pListener</code> to automatically be unregistered when the fragment's {onPause()} event is
	 * fired, and re-registered when the fragment's {onResume()} event is fired.
	 * 
	 * @param pListener a listener to use in the concrete fragment
	 */
	public void manageOnProximityChangeListener(ProximityDetector.OnProximityChangeListener pListener) {
		// Same lock as onPause and onResume, so a registration never interleaves with their loops.
		synchronized(mProxListeners) {
			mProxListeners.add(pListener);
			// The listener is active immediately, before any onResume; onResume then passes it to
			// the detector once more. A listener already in the set is not added to it twice but
			// still reaches the detector again.
			mProxDetector.addOnProximityChangeListener(pListener);
		}
	}

	/**
	 * Unregister all managed {@link ProximityDetector.OnProximityChangeListener}s.
	 */
	public void onPause() {
		synchronized(mProxListeners) {
			for(ProximityDetector.OnProximityChangeListener listen : mProxListeners) {
				// Listeners stay in the set so that onResume can register them again.
				mProxDetector.removeOnProximityChangeListener(listen);
			}
		}
	}

	/**
	 * Register all managed {@link ProximityDetector.OnProximityChangeListener}s.
	 */
	public void onResume() {
		synchronized(mProxListeners) {
			for(ProximityDetector.OnProximityChangeListener listen : mProxListeners) {
				mProxDetector.addOnProximityChangeListener(listen);
			}
		}
	}

	/**
	 * Removes all listeners.
	 */
	public void onDestroy() {
		// The detector is not touched here. As long as the owner forwards onPause, every listener
		// has already been removed from the detector before onDestroy.
		mProxListeners.clear();
	}

}
