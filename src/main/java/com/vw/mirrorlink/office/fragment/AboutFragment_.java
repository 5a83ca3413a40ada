/*
 * Extends AboutFragment to bind the imprint and terms text views, route their clicks to onImprint
 * and onTos, and then call afterViews. Lookups go through the root kept from onCreateView, so
 * binding waits until onViewCreated. Instances come from builder() with an empty argument Bundle.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.view.BrandedTextView;

public final class AboutFragment_ extends AboutFragment {

    /**
     * Root from the base onCreateView; findViewById returns null until it is set.
     */
    private View contentView_;

    private void afterSetContentView_() {
        imprintTextView = ((BrandedTextView) findViewById(R.id.text_about_imprint));
        tosTextView = ((BrandedTextView) findViewById(R.id.text_about_tos));
        // The same view as imprintTextView, fetched again as a plain View. The null check skips
        // the listener when the layout lacks the id.
        View view = findViewById(R.id.text_about_imprint);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onImprint();
                }
            });
        }
        // The local is reused for the second lookup, so the first listener is already attached by
        // this point.
        view = findViewById(R.id.text_about_tos);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onTos();
                }
            });
        }
        // Called last, so afterViews sees both fields and both listeners in place.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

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

        /**
         * Returns the base type, but the object is this subclass, so view binding happens.
         */
        public AboutFragment build() {
            AboutFragment_ fragment_ = new AboutFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
