/*
 * Lets the user set, change or clear a task's due date with a date picker and a time picker that
 * both write into one shared Calendar. After injection, the default reminder offset in minutes is
 * read from a resource array at the index stored in the settings. After views are bound, the
 * calendar starts at the task's due date, or, if the task has none, at now plus that offset, and
 * in that case the delete controls are hidden. Each picker callback copies its fields into the
 * calendar and refreshes the header text and the Done button. Done saves the due date and creates
 * a reminder; a release on the delete button clears the due date and removes the reminder.
 */
package com.vw.mirrorlink.office.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.Touch;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.ReminderSchedule;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.util.DateFormatter;
import com.vw.mirrorlink.office.view.BrandedNewTimePicker;
import com.vw.mirrorlink.office.view.BrandedTextDatePicker;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@EFragment
public class EditDueDateFragment extends BaseFragment implements TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener, com.vw.mirrorlink.office.view.BrandedTextDatePicker.OnDateChangedListener, BrandedNewTimePicker.OnTimeChangedListener {

    @App
    protected OfficeApplication mApp;

    @FragmentArg
    protected Task mTask;

    @ViewById(R.id.edit_due_date_pick_date_button)
    protected TextView mDatePickerButton;

    @ViewById(R.id.edit_due_date_pick_time_button)
    protected TextView mTimePickerButton;

    @ViewById(R.id.dialog_buttons_header_cancel)
    protected TextView mCancel;

    @ViewById(R.id.dialog_buttons_header_done)
    protected TextView mDone;

    @ViewById(R.id.edit_due_date_scroller)
    protected ScrollView mScroller;

    @ViewById(R.id.edit_due_date_separator_bottom)
    protected View mSeparatorBottom;

    @ViewById(R.id.edit_due_date_pick_date)
    protected BrandedTextDatePicker mDatePicker;

    @ViewById(R.id.edit_due_date_seperator_date)
    protected View mDateSeparator;

    @ViewById(R.id.edit_due_date_pick_time)
    protected BrandedNewTimePicker mTimePicker;

    @ViewById(R.id.edit_due_date_seperator_time)
    protected View mTimeSeparator;

    @ViewById(R.id.edit_due_date_delete_button)
    protected TextView mDeleteButton;

    @ViewById(R.id.edit_due_date_delete_icon)
    protected ImageView mDeleteIcon;

    /**
     * Holds the due moment being edited. It is replaced on every resume, but the new calendar
     * keeps the same instant.
     */
    private Calendar mCalendar;
    private DateFormatter mDateFormatter;
    /**
     * mDateValues holds the minute offsets from the resource array, and mDefaultMinutes is the
     * entry chosen by the settings index.
     */
    private int[] mDateValues;
    private int mDefaultMinutes;

    @Override
    protected void onLandscapeViewCreated(final View pView) {
        onViewCreated();
    }

    @Override
    protected void onPortraitViewCreated(final View pView) {
        onViewCreated();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_due_date_fragment;
    }

    @AfterInject
    protected void onAfterInject() {
        mDateFormatter = new DateFormatter(mApp);
        mDateValues = getActivity().getResources().getIntArray(R.array.HOME_Default_LB_RemainderTime_Entries);
        // The settings index must lie within the array. For example, an index of 1 into {5, 15,
        // 30} gives a 15 minute default, while an index outside the bounds throws
        // ArrayIndexOutOfBoundsException.
        mDefaultMinutes = mDateValues[mApp.getTaskManager().getSettings().getDefaultReminderTimeIndex()];
    }

    @AfterViews
    protected void onAfterViews() {
        ViewUtil.setThesisLightFont(mDatePickerButton, mTimePickerButton, mCancel, mDone);

        mCalendar = createCalendar();

        // When the task has no due date, the start is now plus the default offset. For example,
        // 10:00 with a 15 minute default starts at 10:15.
        if (mTask.getDue() == null) {
            mCalendar.setTime(new Date());
            mCalendar.add(Calendar.MINUTE, mDefaultMinutes);

            // With no due date there is nothing to delete, so the scroller is pinned to the
            // parent's bottom and takes the space of the separator, delete button and icon that
            // are hidden below.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScroller.getLayoutParams();
            params.alignWithParent = true;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mScroller.setLayoutParams(params);
            mSeparatorBottom.setVisibility(View.GONE);
            mDeleteButton.setVisibility(View.GONE);
            mDeleteIcon.setVisibility(View.GONE);
        } else {
            // For an existing date-time we initialize the Calendar with the fragment param
    
            mCalendar.setTime(mTask.getDue());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: refreshLocale swaps in a new calendar, and refreshPickers then binds
        // the pickers to it. Reversing the calls would leave the pickers bound to the discarded
        // calendar.
        refreshLocale();
        refreshPickers();
    }

    /*
     * Internals
     */

    private Calendar createCalendar() {
        // The calendar follows the current default locale, so locale-dependent fields such as the
        // first day of the week come from it.
        return Calendar.getInstance(Locale.getDefault());
    }

    /**
     * A new Calendar picks up a locale change made while the fragment was paused. Copying the
     * epoch millis keeps the selected instant the same.
     */
    private void refreshLocale() {
        // Copy time from previous calendar to new Calendar when locale changes
        long timeInMillis = mCalendar.getTimeInMillis();

        mCalendar = createCalendar();
        mCalendar.setTimeInMillis(timeInMillis);
    }

    private void refreshPickers() {
        updateDateTimePickers();
        updateSelectedDateTime();
    }

    private void updateSelectedDateTime() {
        String date = mDateFormatter.formatDefaultDate(mCalendar.getTime());
        mDatePickerButton.setText(getString(R.string.DETAILVIEW_Default_HL_AttachDueDate_DueDate_Title, date));

        String time = mDateFormatter.formatTime(mCalendar.getTime());
        mTimePickerButton.setText(getString(R.string.DETAILVIEW_Default_HL_AttachDueDate_DueTime_Title, time));
        // The Done button is checked again on each refresh, so a due time that has become too
        // close while the screen was paused disables Done.
        mDone.setEnabled(isValidDate());

    }

    private void updateDateTimePickers() {
        Locale locale = Locale.getDefault();
        // Both pickers get this fragment as their listener, so every change comes back through
        // onDateChanged or onTimeChanged.
        mDatePicker.init(locale, mCalendar, this);
        mTimePicker.init(locale, mCalendar, this);
    }

    /*
     * UI
     */

    @Click(R.id.edit_due_date_pick_date_button)
    protected void onOpenDatePickerClicked() {

        // Only one of the two pickers is visible at a time, and opening one hides the other
        // together with its separator.
        mDatePicker.setVisibility(View.VISIBLE);
        mDateSeparator.setVisibility(View.VISIBLE);
        mTimePicker.setVisibility(View.GONE);
        mTimeSeparator.setVisibility(View.GONE);

    }

    @Click(R.id.edit_due_date_pick_time_button)
    protected void onOpenTimePickerClicked() {
        mDatePicker.setVisibility(View.GONE);
        mDateSeparator.setVisibility(View.GONE);
        mTimePicker.setVisibility(View.VISIBLE);
        mTimeSeparator.setVisibility(View.VISIBLE);

    }

    @Touch(R.id.edit_due_date_delete_button)
    protected void onDeleteButtonTouched(MotionEvent pEvent) {
        // The event coordinates are relative to the button. The check therefore tests whether the
        // finger is still over it, and the bounds are inclusive: with a width of 200, x from 0 to
        // 200 counts as inside.
        int x = Math.round(pEvent.getX());
        int y = Math.round(pEvent.getY());
        if (x >= 0 && x <= mDeleteButton.getWidth() && y >= 0 && y <= mDeleteButton.getHeight()) {
            switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mDeleteIcon.setPressed(true);
                mDeleteButton.setPressed(true);
                break;
            // A release inside the bounds does the clearing in this order: the due date is set to
            // null, the task is saved, the reminder is removed and the fragment closes.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mTask.setTaskDue(null);
                mApp.getTaskStore().saveTask(mTask);
                mApp.getReminderController().removeReminder(mTask);

                close();

                break;
            case MotionEvent.ACTION_CANCEL:
                mDeleteIcon.setPressed(false);
                mDeleteButton.setPressed(false);
                break;
            }
        } else {
            // Dragging outside the button clears the pressed look, but any later release only
            // deletes if it lands back inside the bounds.
            mDeleteIcon.setPressed(false);
            mDeleteButton.setPressed(false);

        }
    }

    @Click(R.id.dialog_buttons_header_cancel)
    protected void onCancelClicked() {

        close();
    }

    @Click(R.id.dialog_buttons_header_done)
    protected void onDoneClicked() {

        // This commits the calendar's current moment. The Done button is enabled only if
        // isValidDate held at the last refresh.
        mTask.setTaskDue(mCalendar.getTime());
        mApp.getTaskStore().saveTask(mTask);
        mApp.getReminderController().createReminder(mTask);

        close();
    }

    private void onViewCreated() {
        hideDecoration();
    }

    private void updateSelectedDate(String pDate) {
        mDatePickerButton.setText(getString(R.string.DETAILVIEW_Default_HL_AttachDueDate_DueDate_Title, pDate));
        mDone.setEnabled(isValidDate());
    }

    public boolean isValidDate() {
        // The check receives the calendar's epoch millis, so both the date and the time fields
        // count.
        boolean valid = ReminderSchedule.isEnoughTimeToDueDate(mCalendar.getTimeInMillis());

        return valid;
    }

    /*
     * OnDateChangedListener Callback
     */

    @Override
    public void onDateChanged(DatePicker pView, int pYear, int pMonthOfYear, int pDayOfMonth) {
        // Only year, month and day are copied from the picker, so the hour and minute already
        // chosen are kept.
        mCalendar.set(Calendar.YEAR, mDatePicker.getYear());
        mCalendar.set(Calendar.MONTH, mDatePicker.getMonth());
        mCalendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
        updateSelectedDate();
    }

    @Override
    public void onDateChanged(BrandedTextDatePicker pView, int pYear, int pMonthOfYear, int pDayOfMonth) {
        mCalendar.set(Calendar.YEAR, mDatePicker.getYear());
        mCalendar.set(Calendar.MONTH, mDatePicker.getMonth());
        mCalendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
        updateSelectedDate();
    }

    /*
     * OnTimeChangedListener Callback
     */

    @Override
    public void onTimeChanged(TimePicker pView, int pHourOfDay, int pMinute) {
        // Only hour and minute are copied from the picker, so the chosen date is kept.
        mCalendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
        mCalendar.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
        updateSelectedTime();
    }

    @Override
    public void onTimeChanged(BrandedNewTimePicker pView, int pHourOfDay, int pMinute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
        mCalendar.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
        updateSelectedTime();
    }

    /*
     * Update Pickers
     */

    private void updateSelectedDate() {
        // The date is formatted from the calendar and not from the callback arguments, so the text
        // always matches what Done would save.
        String date = mDateFormatter.formatDefaultDate(mCalendar.getTime());
        updateSelectedDate(date);
    }

    private void updateSelectedTime() {
        String time = mDateFormatter.formatTime(mCalendar.getTime());
        updateSelectedTime(time);
    }

    private void updateSelectedTime(String pTime) {
        mTimePickerButton.setText(getString(R.string.DETAILVIEW_Default_HL_AttachDueDate_DueTime_Title, pTime));
        mDone.setEnabled(isValidDate());
    }
}
