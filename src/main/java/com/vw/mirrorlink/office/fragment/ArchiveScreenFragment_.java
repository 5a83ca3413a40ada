/*
 * Extends ArchiveScreenFragment to inject the application object and up to four filter and sort
 * arguments in onCreate, then call onAfterInject, all before the base onCreate runs.
 * FragmentBuilder_ writes each argument under a Bundle key that init_ reads back by the same
 * string, so renaming a key on only one side stops that argument from being applied, with no
 * error. After the base onViewCreated, afterViews is called directly because no view fields are
 * bound.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.controller.TaskManager.SortCriterion;
import com.vw.mirrorlink.office.model.TaskStore.FilterCriterion;
import com.vw.mirrorlink.office.model.TaskStore.FilterType;

import java.util.HashSet;

public final class ArchiveScreenFragment_ extends ArchiveScreenFragment {

    /**
     * Root from the base onCreateView, used by findViewById.
     */
    private View contentView_;

    @SuppressWarnings("unchecked")
    private void init_(Bundle savedInstanceState) {
        // getActivity() is non-null because onCreate runs while the fragment is attached.
        mApp = ((OfficeApplication) getActivity().getApplication());
        // Only the keys present are read, so the field defaults (sort ascending) survive.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("mFilterTypes")) {
                // This is an unchecked cast: the Bundle returns only a Serializable, so the
                // element type is not verified here.
                mFilterTypes = ((HashSet<FilterType>) args_.getSerializable("mFilterTypes"));
            }
            if (args_.containsKey("mFilterCriterion")) {
                mFilterCriterion = ((FilterCriterion) args_.getSerializable("mFilterCriterion"));
            }
            if (args_.containsKey("mSortCriterion")) {
                mSortCriterion = ((SortCriterion) args_.getSerializable("mSortCriterion"));
            }
            if (args_.containsKey("mSortAscending")) {
                mSortAscending = args_.getBoolean("mSortAscending");
            }
        }
        // Runs after every present argument is applied and before the base onCreate, so it sees
        // the final filter and sort values.
        onAfterInject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        super.onViewCreated(view, savedInstanceState);
        // No view fields are bound first, so afterViews directly follows the base wiring.
        afterViews();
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
         * Returns the base type, but the object is this subclass, so the injection in onCreate
         * happens.
         */
        public ArchiveScreenFragment build() {
            ArchiveScreenFragment_ fragment_ = new ArchiveScreenFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * Each setter returns the builder so that calls chain, as in
         * builder().mSortCriterion(c).mSortAscending(false).build(). Any setter not called leaves
         * its key absent.
         */
        public FragmentBuilder_ mFilterTypes(HashSet<FilterType> mFilterTypes) {
            args_.putSerializable("mFilterTypes", mFilterTypes);
            return this;
        }

        public FragmentBuilder_ mFilterCriterion(FilterCriterion mFilterCriterion) {
            args_.putSerializable("mFilterCriterion", mFilterCriterion);
            return this;
        }

        public FragmentBuilder_ mSortCriterion(SortCriterion mSortCriterion) {
            args_.putSerializable("mSortCriterion", mSortCriterion);
            return this;
        }

        public FragmentBuilder_ mSortAscending(boolean mSortAscending) {
            args_.putBoolean("mSortAscending", mSortAscending);
            return this;
        }
    }
}
