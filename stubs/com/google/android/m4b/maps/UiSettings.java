// Stand-in for com.google.android.m4b.maps.UiSettings (Google Maps for Business), outside code not available here.
package com.google.android.m4b.maps;

public final class UiSettings {

    private boolean mZoomControls = true;
    private boolean mScrollGestures = true;
    private boolean mZoomGestures = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
    }
}
