/*
 * Task attachment view for a location. It shows a navigate-to row and a map with a marker at the
 * task location's coordinates. update matches the separator to the due-date view, hides the
 * navigate row in edit mode, adds a map, and then leaves the rest to the base class. The map is
 * set up asynchronously: createGoogleMap commits a fragment transaction, and mAndroidMap is
 * created and the marker placed only when the fragment's callback runs.
 */
package com.vw.mirrorlink.office.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.event.SettingsException;
import com.vw.mirrorlink.office.manager.map.AndroidMap;
import com.vw.mirrorlink.office.manager.map.AndroidMapFragment;
import com.vw.mirrorlink.office.model.Location;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

@EViewGroup(R.layout.location_view)
public class LocationView extends TaskAttachmentView<Location> {

    private static final LogHelper LOG = new LogHelper(LocationView.class);

    @ViewById(R.id.location_navigate_container)
    protected View mNavigateToContainer;

    @ViewById(R.id.location_navigate_label)
    protected TextView mNavigateLabel;

    @ViewById(R.id.location_navigate_icon)
    protected View mNavigateIcon;

    @ViewById(R.id.location_separator)
    protected View mSeparator;

    /**
     * The listener is read on each click, so it can be replaced at any time. While it is null,
     * clicks are ignored.
     */
    private volatile OnNavigateClickListener mNavClickListener;

    /**
     * Stays null until the map fragment's callback succeeds. createGoogleMapLocation depends on it
     * being set.
     */
    private AndroidMap mAndroidMap;

    /**
     * LocationView_.build inflates and binds the views first, so they exist when the attachment is
     * applied.
     */
    public static LocationView build(FragmentManager fragmentManager, Location pLocation, Context pContext) {
        final LocationView result = LocationView_.build(pContext);
        result.setTaskAttachment(fragmentManager, pLocation);
        return result;
    }

    public LocationView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    public LocationView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public LocationView(Context pContext) {
        super(pContext);
    }

    /**
     * Sets the navigate-to click listener.
     *
     * @param pListener The click listener
     */
    public void setOnNavigateClickListener(OnNavigateClickListener pListener) {
        mNavClickListener = pListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // hide the separator
        getDueDateView().hideSeparators();
    }

    @AfterViews
    protected void onAfterViews() {
        
        ViewUtil.setThesisLightFont(mNavigateLabel);
        // Each click passes the attachment current at that moment, not the one present when the
        // listener was attached.
        mNavigateToContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View pV) {
                if (mNavClickListener != null) {
                    mNavClickListener.onNavigateClicked(getTaskAttachment(), LocationView.this);
                }
            }
        });
    }

    private void createGoogleMap(final FragmentManager fragmentManager, final double lat, final double lng) {
        // Each call adds another fragment to layout_location_view_map; nothing is replaced or
        // removed here.
        final AndroidMapFragment androidMapFragment = new AndroidMapFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_location_view_map, androidMapFragment);
        fragmentTransaction.commit();

        // If creating the map throws SettingsException, the stack trace is printed and no marker
        // is placed.
        androidMapFragment.setGoogleMap(new AndroidMapFragment.MapCallback() {
            @Override
            public void init(GoogleMap googleMap) {
                try {
                    mAndroidMap = new AndroidMap(fragmentManager, androidMapFragment);
                } catch (SettingsException e) {
                    e.printStackTrace();
                    return;
                }
                mAndroidMap.disableScrolling(false);
                createGoogleMapLocation(lat, lng);
            }
        });
    }

    private void createGoogleMapLocation(final double lat, final double lng) {
        LatLng latLng = new LatLng(lat, lng);
        mAndroidMap.animateMarker(latLng, R.drawable.destination, 15);
    }

    public void updateMap(FragmentManager fragmentManager) {
        // With no fragment manager, the map step is skipped and the rest of update still runs.
        if (fragmentManager != null) {
            createGoogleMap(fragmentManager, getLocation().getLatitude(), getLocation().getLongitude());
        }
    }

    /**
     * Gets the location of the task.
     *
     * @return The location.
     */
    protected Location getLocation() {

        // The coordinates come from the task's location, read through getTask, not from
        // getTaskAttachment.
        return getTask().getLocation();
    }

    @Override
    protected void update(FragmentManager fragmentManager) {

        // sync visibility of separator with the visibility of due date view
        if (getDueDateView() != null) {

            // When either the due-date view or the separator is absent, the separator is left as
            // it is.
            if (mSeparator != null) {
                mSeparator.setVisibility(getDueDateView().getVisibility());
            }
        }

        // The navigate row shows only when isInEditMode is false.
        mNavigateToContainer.setVisibility(isInEditMode() ? GONE : VISIBLE);

        // update map
        updateMap(fragmentManager);

        // update rest from base class
        super.update(fragmentManager);
    }

    @Override
    public void setEditMode(FragmentManager fragmentManager, boolean pEditModeInd, boolean pShouldBeLocked) {

        super.setEditMode(fragmentManager, pEditModeInd, pShouldBeLocked);
    }

    @Override
    protected void setRightEditMargin(int pPixels) {
        // currently ignored
        
    }
    
    /**
     * The callback receives the location and the view, so one listener can serve several location
     * views.
     */
    public interface OnNavigateClickListener {

        /**
         * Notify that the navigate to was clicked.
         *
         * @param pLocation The location to navigate to
         * @param pLocationView The view that was clicked
         */
        void onNavigateClicked(Location pLocation, LocationView pLocationView);
    }
}
