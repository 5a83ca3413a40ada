/*
 * Extends FilterSelectionDialogFragment to keep the inflated root view and, after the base
 * onViewCreated, call onAfterViews. It binds no view fields and sets no listeners. Instances come
 * from builder(), which attaches an empty argument Bundle.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vw.mirrorlink.office.R;

public final class FilterSelectionDialogFragment_ extends FilterSelectionDialogFragment {

    /**
     * Set by onCreateView; findViewById searches only inside it.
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
        // This is the only post-view step, and no view fields are bound before it.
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
         * Returns the base type, but the object is this subclass, so the overrides above are used.
         */
        public FilterSelectionDialogFragment build() {
            FilterSelectionDialogFragment_ fragment_ = new FilterSelectionDialogFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
