package com.vw.mirrorlink;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.vw.mirrorlink.util.LogHelper;

/**
 * Converts the given size (measured in MirrorLink pixels) to the actual size of the MirrorLink UI window using the
 * display ratio. Furthermore, provides constants for the UI dimensions defined by the MirrorLink specification.
 */
public class DisplayConversion {

	/** The display width range of the MirrorLink UI. */
	public static final float ML_DISPLAY_WIDTH = 800.f;

	/** The display height range of the MirrorLink UI. */
	public static final float ML_DISPLAY_HEIGHT = 480.f;

	/**
	 * The ratio between the width and the height of the display screen of the MirrorLink UI.
	 */
	public static final float MIRRORLINK_DISPLAY_RATIO = ML_DISPLAY_WIDTH / ML_DISPLAY_HEIGHT;

	/** The width of the MirrorLink UI toolbar. */
	public static final float ML_TOOLBAR_WIDTH = 89.f;

	/** The height of the MirrorLink UI toolbar. */
	public static final float ML_TOOLBAR_HEIGHT = 75.f;

	private static final LogHelper LOG = new LogHelper(DisplayConversion.class);

	/** Reusable object to store the screen dimensions retrieved from a {@link android.view.Display}. */
	private final static DisplayMetrics METRICS = new DisplayMetrics();

	/** The factor used for converting a length from MirrorLink measures to the actual screen measures. */
	private final float mScale;

	/**
	 * Toolbar height in device pixels, reduced by half of what the fit cuts off vertically.
	 */
	private final float mToolbarHeight;

	/**
	 * Toolbar width in device pixels, reduced by half of what the fit cuts off horizontally.
	 */
	private final float mToolbarWidth;

	/**
	 * Creates a conversion for the display the given view is shown on, determining if we must fit to the device
	 * display's width or its height to display the regions properly.
	 * 
	 * @param pView a view
	 * @return a {@link DisplayConversion} that can be used to convert pixel dimensions
	 */
	public static DisplayConversion from(View pView) {
		return from(pView.getContext());
	}

	/**
	 * Creates a conversion for the default display, determining if we must fit to the device display's width or its
	 * height to display the regions properly.
	 * 
	 * @param pContext a context to access the window manager
	 * @return a {@link DisplayConversion} that can be used to convert pixel dimensions
	 */
	public static DisplayConversion from(Context pContext) {
		final WindowManager winMan=(WindowManager)pContext.getSystemService(Context.WINDOW_SERVICE);
		// the static METRICS object is reused, so access to it must be synchronized
		synchronized(METRICS) {
			winMan.getDefaultDisplay()
					.getMetrics(METRICS);
			// The constructor copies width and height out of METRICS, so the new instance keeps no
			// reference to the shared object once the lock is released.
			return new DisplayConversion(METRICS);
		}
	}

	/**
	 * @param pMetrics the metrics of the device display
	 */
	public DisplayConversion(DisplayMetrics pMetrics) {
		this(pMetrics.widthPixels, pMetrics.heightPixels);
	}

	/**
	 * @param pWd the device display width
	 * @param pHd the device display height
	 */
	public DisplayConversion(float pWd, float pHd) {
		final float deviceDisplayRatio=pWd / pHd;
		LOG.v("device display dimensions...", pWd, "x", pHd);
		// MirrorLink's 800 x 480 gives a ratio of about 1.667. An equal device ratio takes the
		// else branch, where w'd is exactly 800 and nothing is cut off.
		if(deviceDisplayRatio > MIRRORLINK_DISPLAY_RATIO) {
			// device screen is proportionally wider than ML requires so it fits to width and ...
			LOG.v("fit to width");
			// Example 1280 x 720: ratio 1.778, scale 1.6, h'd 450. That cuts 15 MirrorLink pixels
			// at the top and bottom, so the toolbar height is (75 - 15) * 1.6 = 96.
			mScale = pWd / ML_DISPLAY_WIDTH;
			// h'd = w_ml / (w_d / h_d)
			final float h_d = ML_DISPLAY_WIDTH / deviceDisplayRatio;
			LOG.v("h'd = ", h_d);
			// ... is cut off vertically
			mToolbarHeight = (ML_TOOLBAR_HEIGHT - (ML_DISPLAY_HEIGHT - h_d) / 2.f) * mScale;
			// Width is not cut in this branch: 89 * 1.6 = 142.4 in the example.
			mToolbarWidth = ML_TOOLBAR_WIDTH * mScale;
		} else {
			// if the device screen is proportionally higher than ML requires so it fits to height and ...
			LOG.v("fit to height");
			// Example 1024 x 768: ratio 1.333, scale 1.6, w'd 640. That cuts 80 MirrorLink pixels
			// on each side, so the toolbar width is (89 - 80) * 1.6 = 14.4.
			mScale = pHd / ML_DISPLAY_HEIGHT;
			// w'd = h_ml * (w_d / h_d)
			final float w_d = ML_DISPLAY_HEIGHT * deviceDisplayRatio;
			LOG.v("w'd = ", w_d);
			// ... is cut off horizontally
			mToolbarWidth = (ML_TOOLBAR_WIDTH - (ML_DISPLAY_WIDTH - w_d) / 2.f) * mScale;
			// Height is not cut in this branch: 75 * 1.6 = 120 in the example.
			mToolbarHeight = ML_TOOLBAR_HEIGHT * mScale;
		}

		LOG.v("scale = ", mScale);
	}

	/**
	 * Converts the MirrorLink toolbar width to the device pixel dimension.
	 * 
	 * @return the width in pixels matching the device display
	 */
	public float getToolbarWidthOnDevice() {
		return mToolbarWidth;
	}

	/**
	 * Converts the MirrorLink toolbar height measure in MirrorLink pixels to the physical size on the device display.
	 * 
	 * @return the height in pixels matching the device display
	 */
	public float getToolbarHeightOnDevice() {
		return mToolbarHeight;
	}

	/**
	 * @return the factor to apply to a size measure in MirrorLink pixels to get the actual device pixel length
	 */
	public float getScale() {
		return mScale;
	}

	/**
	 * @param pPixels pixel length to convert from MirrorLink pixels to device pixels
	 * @return the pixel length on the device display
	 */
	public float fromMirrorlinkPixels(float pPixels) {
		// Plain linear scaling without the cut-off correction; at scale 1.6, 100 MirrorLink pixels
		// become 160.
		return pPixels * mScale;
	}

}
