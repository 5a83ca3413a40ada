/*
 * Extends DateSettingsFragment to inject the application object and an optional Task during
 * onCreate, then bind the due-date picker views and wire four click listeners once the view
 * exists, finishing with afterViews. A task travels from FragmentBuilder_.mTask through the
 * "mTask" Bundle key to injectFragmentArguments_. Injection happens before the base onCreate, and
 * binding happens only after the base onViewCreated, so base onCreate sees mApp and mTask while
 * the view fields are first usable in afterViews.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.view.BrandedTextPicker;

/**
 * Its header Cancel/Done clicks are wired after OfficeDialogFragment's and replace them, so Done saves.
 */
public final class DateSettingsFragment_ extends DateSettingsFragment {

    /**
     * Kept so that lookups search only this fragment's own layout.
     */
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreate runs only while the fragment is
        // attached; the cast throws if the application object is not an OfficeApplication.
        mApp = ((OfficeApplication) getActivity().getApplication());
        injectFragmentArguments_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injected before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base wiring runs first; the bindings and clicks below come after it.
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    private void afterSetContentView_() {
        // Each lookup yields null if the id is missing from the layout, and that field then stays
        // null.
        mDatePickerText = ((TextView) findViewById(R.id.settings_default_due_date_time_picker_title));
        mArrowUp = ((ImageView) findViewById(R.id.settings_default_due_date_time_picker_arrow_up));
        mArrowDown = ((ImageView) findViewById(R.id.settings_default_due_date_time_picker_arrow_down));
        mTimePicker = ((BrandedTextPicker) findViewById(R.id.settings_default_due_date_time_picker));
        mScroller = ((ScrollView) findViewById(R.id.edit_due_date_scroller));
        {
            // The same view as mArrowUp is fetched again as a plain View for its listener; if it
            // is missing, only this listener is skipped.
            View view = findViewById(R.id.settings_default_due_date_time_picker_arrow_up);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DateSettingsFragment_.this.onArrowUpClicked();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.settings_default_due_date_time_picker_arrow_down);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DateSettingsFragment_.this.onArrowDownClicked();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.dialog_buttons_header_cancel);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DateSettingsFragment_.this.onCancelClicked();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.dialog_buttons_header_done);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DateSettingsFragment_.this.onDoneClicked();
                    }
                });
            }
        }
        // Runs last, after every field and listener above is set, so afterViews can rely on them.
        afterViews();
    }

    public View findViewById(int id) {
        // Null until onCreateView has run.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        // Null when the fragment was created without setArguments; mTask then keeps its default.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The key must match the string written by FragmentBuilder_.mTask; a missing key
            // leaves mTask unchanged.
            if (args_.containsKey("mTask")) {
                mTask = ((Task) args_.getSerializable("mTask"));
            }
        }
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Arguments are attached at build time, before the fragment is added, as
         * Fragment.setArguments requires.
         */
        public DateSettingsFragment build() {
            DateSettingsFragment_ fragment_ = new DateSettingsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * A null task is still stored under the key, so injection then sets mTask to null rather
         * than leaving it untouched.
         */
        public FragmentBuilder_ mTask(Task mTask) {
            args_.putSerializable("mTask", mTask);
            return this;
        }
    }
}
