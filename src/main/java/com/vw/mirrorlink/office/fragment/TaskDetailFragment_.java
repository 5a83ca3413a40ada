/*
 * Prepares TaskDetailFragment before and after its view exists. In onCreate it fills the
 * application, the layout inflater and the task from the arguments before calling the superclass,
 * so the superclass onCreate already sees those fields. After the view is created, it binds the
 * content holder and calls onAfterViews. The builder carries the task into the fragment as a
 * serializable argument.
 */
package com.vw.mirrorlink.office.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Task;

public final class TaskDetailFragment_ extends TaskDetailFragment {

    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // getActivity is non-null here because onCreate runs only while the fragment is attached
        // to an activity.
        mApp = ((OfficeApplication) getActivity().getApplication());
        mInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        Bundle args_ = getArguments();
        // Without the key, for example when the builder's mTask was never called, mTask is left
        // untouched.
        if (args_ != null && args_.containsKey("mTask")) {
            mTask = ((Task) args_.getSerializable("mTask"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: if init_ ran after super.onCreate, these fields would still be unset
        // while the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // The cast assumes the view at this id is a LinearLayout. onAfterViews runs only after the
        // holder is assigned.
        mContentHolder = ((LinearLayout) findViewById(R.id.task_detail_content_holder));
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
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public TaskDetailFragment build() {
            TaskDetailFragment_ fragment_ = new TaskDetailFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public FragmentBuilder_ mTask(Task mTask) {
            // The key must match the "mTask" key that init_ looks up, or the task is never read
            // back into the fragment.
            args_.putSerializable("mTask", mTask);
            return this;
        }
    }
}
