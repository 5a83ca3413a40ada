/*
 * Wires the view that SettingsFragment builds to its fields and click handlers once that view
 * exists. onCreateView keeps the view returned by the superclass, and findViewById searches only
 * inside it. onViewCreated then sets the three text view fields, attaches the reminder and help
 * tour handlers, and calls afterViews last, so afterViews sees every field already set. The nested
 * builder creates an instance with an empty argument bundle.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class SettingsFragment_ extends SettingsFragment {

    private View contentView_;

    /**
     * Runs only from onViewCreated, after contentView_ is stored. An id missing from the layout
     * leaves its field null, and a missing clickable view gets no handler instead of failing.
     */
    private void afterSetContentView_() {
        mConnectionTitle = ((TextView) findViewById(R.id.settings_default_connection_title));
        mConnectionContent = ((TextView) findViewById(R.id.settings_default_connection_content));
        mShowTitle = ((TextView) findViewById(R.id.settings_show_tour_title));
        View view = findViewById(R.id.settings_default_reminder);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onShowRemainderDateSettings();
                }
            });
        }
        view = findViewById(R.id.settings_show_help_tour);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onShowHelpTour();
                }
            });
        }
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so findViewById has a root to search. If the superclass returns no view, it stays
        // null and every lookup returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null until onCreateView has stored a view, so an early lookup yields null rather
     * than throwing.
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

        public SettingsFragment build() {
            SettingsFragment_ fragment_ = new SettingsFragment_();
            // The arguments are attached right after construction, before the fragment is handed
            // to any fragment manager.
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
