// Stand-in for com.google.android.m4b.maps.MapFragment (Google Maps for Business), outside code not available here.
package com.google.android.m4b.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows a plain placeholder instead of a rendered map; a long press on it long-presses the camera target. */
public class MapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mMap.longClick();
            }
        });
        return placeholder;
    }

    public final GoogleMap getMap() {
        return mMap;
    }
}
