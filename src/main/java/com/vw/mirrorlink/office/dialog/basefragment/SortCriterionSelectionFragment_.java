/*
 * Extends SortCriterionSelectionFragment. Once the base onViewCreated has run, it binds the
 * content container and the header Cancel and Done views from the fragment's own layout. It routes
 * Cancel clicks to onCancelClicked and then calls onAfterViews. FragmentBuilder_ hands out
 * instances with an arguments Bundle attached.
 */
package com.vw.mirrorlink.office.dialog.basefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class SortCriterionSelectionFragment_ extends SortCriterionSelectionFragment {

    private View contentView_;

    private void afterSetContentView_() {
        // Container for the criterion entries; null if the layout lacks
        // sort_criterion_selection_content.
        mLayout = ((LinearLayout) findViewById(R.id.sort_criterion_selection_content));
        mCancel = ((TextView) findViewById(R.id.dialog_buttons_header_cancel));
        mDone = ((TextView) findViewById(R.id.dialog_buttons_header_done));
        // Only Cancel is bound here; onAfterViews wires Done itself.
        View view = findViewById(R.id.dialog_buttons_header_cancel);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCancelClicked();
                }
            });
        }
        // Runs last, so mLayout, mCancel and mDone are all set by then.
        onAfterViews();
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
        // Returns null before onCreateView has run, or when the id is missing from the layout.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public SortCriterionSelectionFragment build() {
            // A fresh instance is made per call, while the arguments Bundle is shared across calls
            // on one builder.
            SortCriterionSelectionFragment_ fragment_ = new SortCriterionSelectionFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
