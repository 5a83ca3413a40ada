/*
 * Extends EditDueDateFragment to inject the application object and an optional Task in onCreate,
 * then, once the view exists, bind twelve due-date views, wire four click listeners and a touch
 * listener on the delete button. The order is init_, then onAfterInject, then the base onCreate;
 * later the base onViewCreated runs, then the view fields are bound, then the listeners are set,
 * then onAfterViews runs. The task reaches init_ through the "mTask" key written by
 * FragmentBuilder_.mTask.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.view.BrandedNewTimePicker;
import com.vw.mirrorlink.office.view.BrandedTextDatePicker;

public final class EditDueDateFragment_ extends EditDueDateFragment {

    /**
     * Root from the base onCreateView; every lookup below searches only inside it.
     */
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreate runs while the fragment is attached.
        mApp = ((OfficeApplication) getActivity().getApplication());
        Bundle args_ = getArguments();
        // Missing arguments and a missing key both leave mTask unchanged, while a stored null task
        // sets it to null.
        if (args_ != null && args_.containsKey("mTask")) {
            mTask = ((Task) args_.getSerializable("mTask"));
        }
        // Runs before the base onCreate, so it already sees the injected task.
        onAfterInject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        mDatePickerButton = ((TextView) findViewById(R.id.edit_due_date_pick_date_button));
        mTimePickerButton = ((TextView) findViewById(R.id.edit_due_date_pick_time_button));
        // The header buttons are kept as fields and also receive click listeners below.
        mCancel = ((TextView) findViewById(R.id.dialog_buttons_header_cancel));
        mDone = ((TextView) findViewById(R.id.dialog_buttons_header_done));
        mScroller = ((ScrollView) findViewById(R.id.edit_due_date_scroller));
        // The separators are bound as plain Views with no cast, so any view type fits.
        mSeparatorBottom = findViewById(R.id.edit_due_date_separator_bottom);
        mDatePicker = ((BrandedTextDatePicker) findViewById(R.id.edit_due_date_pick_date));
        mDateSeparator = findViewById(R.id.edit_due_date_seperator_date);
        mTimePicker = ((BrandedNewTimePicker) findViewById(R.id.edit_due_date_pick_time));
        mTimeSeparator = findViewById(R.id.edit_due_date_seperator_time);
        mDeleteButton = ((TextView) findViewById(R.id.edit_due_date_delete_button));
        mDeleteIcon = ((ImageView) findViewById(R.id.edit_due_date_delete_icon));
        // The same ids are looked up again as View for the listeners; a missing id skips only that
        // one listener.
        View view = findViewById(R.id.edit_due_date_pick_date_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onOpenDatePickerClicked();
                }
            });
        }
        view = findViewById(R.id.edit_due_date_pick_time_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onOpenTimePickerClicked();
                }
            });
        }
        view = findViewById(R.id.dialog_buttons_header_cancel);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCancelClicked();
                }
            });
        }
        view = findViewById(R.id.dialog_buttons_header_done);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onDoneClicked();
                }
            });
        }
        view = findViewById(R.id.edit_due_date_delete_button);
        if (view != null) {
            // A touch listener rather than a click listener, so onDeleteButtonTouched receives
            // every MotionEvent of a gesture, including down, move, up and cancel.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    onDeleteButtonTouched(event);
                    // Returning true consumes each event, so the view's own touch handling does
                    // not run. Any press or click behaviour therefore comes only from
                    // onDeleteButtonTouched.
                    return true;
                }
            });
        }
        // Runs last, after all twelve fields and all five listeners are in place.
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

        public EditDueDateFragment build() {
            EditDueDateFragment_ fragment_ = new EditDueDateFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * The task is stored serialized under "mTask"; init_ reads it back into a separate object,
         * not the caller's instance.
         */
        public FragmentBuilder_ mTask(Task mTask) {
            args_.putSerializable("mTask", mTask);
            return this;
        }
    }
}
