/*
 * Binds the side menu's layout, version and title views once the fragment's view is created, then
 * runs afterViews. The view comes from the superclass when it supplies one. contentView_ holds
 * that root for findViewById, and the builder returns an instance with an empty argument bundle.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.view.BrandedTextView;

/**
 * Named only by main.xml's side_menu_fragment; inflates side_menu_fragment itself.
 */
public final class SideMenuFragment_ extends SideMenuFragment {

    private View contentView_;

    /**
     * Called from onViewCreated. The casts assume the layout holds a LinearLayout and two
     * BrandedTextView views at these ids; any other view type there raises ClassCastException.
     */
    private void afterSetContentView_() {
        mLayoutMenu = ((LinearLayout) findViewById(R.id.side_menu_layout));
        mTxtVersion = ((BrandedTextView) findViewById(R.id.menu_side_version));
        mTxtTitle = ((BrandedTextView) findViewById(R.id.menu_side_title));
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the superclass means it built no view. Inflating with attachToRoot false
        // returns the root unattached, leaving the framework to add it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.side_menu_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null before onCreateView has stored the root, so lookups never throw for lack of a
     * view.
     */
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public SideMenuFragment build() {
            SideMenuFragment_ fragment_ = new SideMenuFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
