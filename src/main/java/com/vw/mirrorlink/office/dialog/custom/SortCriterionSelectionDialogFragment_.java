/*
 * Extends SortCriterionSelectionDialogFragment to keep the inflated root view, bind mLayout to the
 * sort-criteria container once the view exists, and then call onAfterViews. Instances come from
 * builder(), which attaches an empty argument Bundle.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vw.mirrorlink.office.R;

public final class SortCriterionSelectionDialogFragment_ extends SortCriterionSelectionDialogFragment {

    /**
     * Set by onCreateView; every findViewById lookup searches only inside it.
     */
    private View contentView_;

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
        // Bound before onAfterViews so that call sees it. It is null if the layout lacks this id,
        // and the cast throws ClassCastException if the view there is not a LinearLayout.
        mLayout = ((LinearLayout) findViewById(R.id.sort_criteria_dialog));
        onAfterViews();
    }

    public View findViewById(int id) {
        // Null until onCreateView has run.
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
         * Returns the base type, but the object is this subclass, so its overrides run.
         */
        public SortCriterionSelectionDialogFragment build() {
            SortCriterionSelectionDialogFragment_ fragment_ = new SortCriterionSelectionDialogFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
