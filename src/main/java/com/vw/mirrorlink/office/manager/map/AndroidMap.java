package com.vw.mirrorlink.office.manager.map;

import android.app.FragmentManager;

import com.google.android.m4b.maps.CameraUpdate;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapFragment;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.event.SettingsException;
import com.vw.mirrorlink.office.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The Android map class.
 */
public class AndroidMap {

	/**
	 * The %s slots are filled by createParams: latitude and longitude first, then, for the
	 * labelled thumbnail, the label and the coordinates again for the marker.
	 */
	private static final String GOOGLE_MAPS_QUERY_URI =
			"http://maps.google.com/?";
	private static final String GOOGLE_MAPS_THUMBNAIL_QUERY_URI =
			"http://maps.googleapis.com/maps/api/staticmap?size=600x300&";

	private static final String GOOGLE_MAPS_QUERY_PARAMS =
			"q=%s,%s&zoom=14";

	private static final String GOOGLE_MAPS_THUMBNAILS_QUERY_PARAMS =
			"zoom=14&center=%s,%s&markers=color:blue%%7Clabel:%s%%7C%s,%s";
	private static final String GOOGLE_MAPS_THUMBNAILS_QUERY_NO_LABEL_PARAMS =
			"zoom=14&center=%s,%s&markers=color:blue%%7C%s,%s";

	private final FragmentManager mFragmentManager;
	private final MapFragment mMapFragment;
	private LatLng mLatLng;
	private final GoogleMap mGoogleMap;
	private final List<Marker> markerList = new ArrayList<Marker>();

	/**
	 * Constructor.
	 * 
	 * @param fragmentManager
	 *            the fragment manager
	 * @param mapId
	 *            the map fragment view id
	 * @throws SettingsException
	 *             if google maps is not available
	 */
	public AndroidMap(FragmentManager fragmentManager, int mapId)
			throws SettingsException {
		mFragmentManager = fragmentManager;
		mMapFragment = (MapFragment) fragmentManager.
				findFragmentById(mapId);
		// A null map means the map service is unavailable, so construction fails with a
		// SettingsException.
		mGoogleMap = mMapFragment.getMap();
		if (mGoogleMap == null) {
			throw new SettingsException(SettingsException.State.GOOGLE_MAP);
		}
	}
	
	/**
	 * Constructor.
	 * 
	 * @param fragmentManager
	 *            the fragment manager
	 * @param mapFragment
	 *            the map fragment
	 * @throws SettingsException
	 *             if google maps is not available
	 */
	public AndroidMap(FragmentManager fragmentManager, MapFragment mapFragment)
			throws SettingsException {
		mFragmentManager = fragmentManager;
		mMapFragment = mapFragment;
		mGoogleMap = mMapFragment.getMap();
		if (mGoogleMap == null) {
			throw new SettingsException(SettingsException.State.GOOGLE_MAP);
		}
	}
	
	
	
	/**
	 * Get the google map instance.
	 * 
	 * @return the map
	 */
	public GoogleMap getGoogleMap() {
		return mGoogleMap;
	}

	/**
	 * Add markers to the screen.
	 * 
	 * @param markerIcon
	 *            the marker icon resource
	 * @param latLngBounds
	 *            the geopoint definition
	 */
	protected void addMarkers(int markerIcon, LatLng latLngBounds) {
		// -1 means no marker limit.
		addMarkers(markerIcon, latLngBounds, -1);
	}

	/**
	 * Add markers to the screen.
	 * 
	 * @param markerIcon
	 *            the marker icon resource
	 * @param latLngBounds
	 *            the geopoint definition
	 * @param limit
	 *            the marker limit, -1 for no limitation
	 */
	public void addMarkers(int markerIcon, LatLng latLngBounds, int limit) {
		Marker mark = mGoogleMap.addMarker(new MarkerOptions().icon(
				BitmapDescriptorFactory.fromResource(markerIcon))
				.position(latLngBounds));
		// Adding a location_marker icon removes the first listed marker, whatever its icon. The
		// new marker is already on the map at this point.
		if (markerIcon == R.drawable.location_marker && markerList.size() > 0) {
			Marker marker = markerList.get(0);
			markerList.remove(marker);
			marker.remove();
		}
		// When the list already holds limit markers, the one at index limit-1 is removed. For
		// example, with limit 3 and three markers, index 2 goes before the new one is added.
		if (markerList.size() == limit && limit != -1) {
			Marker marker = markerList.get(limit - 1);
			markerList.remove(marker);
			marker.remove();
		}
		markerList.add(mark);
	}

	/**
	 * Get the list of markers.
	 * 
	 * @return the marker list
	 */
	public List<Marker> getMarkerList() {
		return markerList;
	}

	/**
	 * Animate a single marker.
	 * 
	 * @param latLngBounds
	 *            the geopoint definition
	 * @param markerIcon
	 *            the marker icon resource
	 */
	public void animateMarker(LatLng latLngBounds, int markerIcon) {
		// Default zoom is 15. Only this overload records the position that isGpsAvailable reports.
		animateMarker(latLngBounds, markerIcon, 15);
		mLatLng = latLngBounds;
	}

	/**
	 * Check if GPS is available.
	 * 
	 * @return true if available, false otherwise
	 */
	public boolean isGpsAvailable() {
		// True once animateMarker(LatLng, int) has been called; the three-argument overload does
		// not set it.
		return mLatLng != null;
	}

	/**
	 * Enable or disable scrolling and zooming.
	 * 
	 * @param disable
	 *            true to allow it, false to disable it
	 */
	public void disableScrolling(boolean disable) {
		// Passing true enables both scroll and zoom gestures, and false disables them.
		mGoogleMap.getUiSettings().setScrollGesturesEnabled(disable);
		mGoogleMap.getUiSettings().setZoomGesturesEnabled(disable);
	}

	/**
	 * Animate a single marker.
	 * 
	 * @param latLngBounds
	 *            the geopoint definition
	 * @param markerIcon
	 *            the marker icon resource
	 * @param zoomFactor
	 *            the zoom factor
	 */
	public void animateMarker(LatLng latLngBounds, int markerIcon, int zoomFactor) {

		// moveCamera jumps to the target without animation.
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLngBounds,
				zoomFactor);
		getGoogleMap().moveCamera(cu);
		addMarkers(markerIcon, latLngBounds);

	}

	/**
	 * Animate all markers.
	 */
	public void animateAllMarkers() {
		// build() needs at least one included point, so markerList must not be empty here.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker m : markerList) {
			builder.include(m.getPosition());
		}
		LatLngBounds bounds = builder.build();
		// 150 is the padding in pixels around the bounds.
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 150);

		getGoogleMap().animateCamera(cu);
	}

	/**
	 * Create an URI that can be used to call Google Maps.
	 * 
	 * @param label
	 *            the location label
	 * @param location
	 *            the location
	 * @return the location as a URI
	 */
	public static String createLocationUri(String label, Location location) {
		return GOOGLE_MAPS_QUERY_URI + createParams(label, location, false);
	}

	/**
	 * Create an URI that can be used to call Google Maps.
	 * 
	 * @param label
	 *            the location label
	 * @param location
	 *            the location
	 * @return the location as a URI
	 */
	public static String createMapThumbnailUri(String label, Location location) {
		// The system property "staticmap.uri" replaces the fixed URL (a local server).
		return System.getProperty("staticmap.uri", GOOGLE_MAPS_THUMBNAIL_QUERY_URI) + createParams(label, location, true);
	}

	/**
	 * Destroy the map.
	 */
	public void onDestroy() {
		if (mMapFragment != null) {
			mFragmentManager.beginTransaction().remove(mMapFragment)
					.commit();
		}
	}

	/**
	 * Create the location query params.
	 * 
	 * @param label
	 *            the location label
	 * @param location
	 *            the location
	 * @param thumbnail
	 *            true if thumbnail, false otherwise
	 * 
	 * @return the parameter
	 */
	private static String createParams(String label, Location location,
			boolean thumbnail) {
		// String.valueOf keeps full double precision and a dot decimal separator whatever the
		// locale.
		String lat = String.valueOf(location.getLatitude());
		String lon = String.valueOf(location.getLongitude());
		String result;
		if (!thumbnail) {
			// The label is ignored for the plain query URI.
			result = String.format(GOOGLE_MAPS_QUERY_PARAMS, lat, lon);
		} else {
			// A null or blank label falls back to the format without a label. For example, lat
			// 52.4, lon 10.7 and label A give
			// zoom=14&center=52.4,10.7&markers=color:blue%7Clabel:A%7C52.4,10.7 (the '|' encoded).
			if (label != null && label.trim().length() > 0) {
				result = String.format(GOOGLE_MAPS_THUMBNAILS_QUERY_PARAMS,
						lat, lon, label, lat, lon);
			} else {
				result = String.format(GOOGLE_MAPS_THUMBNAILS_QUERY_NO_LABEL_PARAMS,
						lat, lon, lat, lon);
			}
		}
		return result;
	}
}
