/*
 * Hands the GoogleMap to a registered callback once the hosting activity is created. The callback
 * must be set with setGoogleMap before onActivityCreated runs; if it is set afterwards, it is
 * never called.
 */
package com.vw.mirrorlink.office.manager.map;

import android.os.Bundle;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapFragment;

public class AndroidMapFragment extends MapFragment {

	private MapCallback mMapCallback;

	public interface MapCallback {

		public void init(GoogleMap googleMap);
	}

	public void setGoogleMap(MapCallback callback) {
		mMapCallback = callback;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GoogleMap googleMap = getMap();
		if (mMapCallback != null) {
			mMapCallback.init(googleMap);
		}
	}

}
