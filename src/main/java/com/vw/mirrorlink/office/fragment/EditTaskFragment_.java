/*
 * Extends EditTaskFragment to inject the application object and an optional Task in onCreate, bind
 * the content holder and button header frame once the view exists, and route header Cancel and
 * Done clicks to onCancelButtonClicked and onDoneButtonClicked before calling onAfterViews. It
 * also overrides setEditModeDelayed so that the base work runs 50 ms later on the main thread
 * through handler_.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.view.TaskAttachmentView;

import java.util.List;

public final class EditTaskFragment_ extends EditTaskFragment {

    private View contentView_;

    /**
     * Bound to the main Looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Runs from onCreate before the base onCreate, so the base sees mApp and mTask.
     */
    private void init_(Bundle savedInstanceState) {
        mApp = ((OfficeApplication) getActivity().getApplication());
        Bundle args_ = getArguments();
        if (args_ != null && args_.containsKey("mTask")) {
            mTask = ((Task) args_.getSerializable("mTask"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Null if the layout lacks the id; the cast throws if the view there is not a
        // LinearLayout.
        mContentHolder = ((LinearLayout) findViewById(R.id.task_detail_content_holder));
        mButtonHeaderFrame = ((ViewGroup) findViewById(R.id.button_header_frame));
        View view = findViewById(R.id.dialog_buttons_header_cancel);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCancelButtonClicked();
                }
            });
        }
        view = findViewById(R.id.dialog_buttons_header_done);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onDoneButtonClicked();
                }
            });
        }
        // Called last, after both fields and both listeners are set.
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

    /**
     * Returns at once, and the base implementation runs 50 ms later with the same two arguments,
     * captured as finals by the runnable. Two calls within that window queue two runs, each with
     * its own arguments.
     */
    @Override
    protected void setEditModeDelayed(final TaskAttachmentView<?> pLeadElementView,
            final List<TaskAttachmentView<?>> pAttachmentViews) {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // The qualified super call reaches the base method. A plain call here would
                    // hit this override again and repost the runnable each time.
                    EditTaskFragment_.super.setEditModeDelayed(pLeadElementView, pAttachmentViews);
                } catch (RuntimeException e) {
                    Log.e(EditTaskFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }, 50L);
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public EditTaskFragment build() {
            EditTaskFragment_ fragment_ = new EditTaskFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * The task is stored serialized under "mTask", the key init_ reads.
         */
        public FragmentBuilder_ mTask(Task mTask) {
            args_.putSerializable("mTask", mTask);
            return this;
        }
    }
}
