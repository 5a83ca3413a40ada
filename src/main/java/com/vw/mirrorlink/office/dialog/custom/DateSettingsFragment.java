/*
 * Dialog for the default reminder time. The picker offers one formatted label per minute count
 * from an integer resource array and starts on the saved value. On Done, the picker's value is
 * stored through SettingsUtil. onAttach builds the settings helper and the labels before the views
 * exist, because afterViews needs both. Each selection updates the title, enables Done and enables
 * each arrow only while the picker can still move that way.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.util.SettingsUtil;
import com.vw.mirrorlink.office.view.BrandedTextPicker;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

@EFragment
public class DateSettingsFragment extends OfficeDialogFragment<String> {

    private static final LogHelper LOG = new LogHelper(DateSettingsFragment.class);

    @App
    protected OfficeApplication mApp;

    @ViewById(R.id.settings_default_due_date_time_picker_title)
    protected TextView mDatePickerText;
    @ViewById(R.id.settings_default_due_date_time_picker_arrow_up)
    protected ImageView mArrowUp;
    @ViewById(R.id.settings_default_due_date_time_picker_arrow_down)
    protected ImageView mArrowDown;
    @ViewById(R.id.settings_default_due_date_time_picker)
    protected BrandedTextPicker mTimePicker;
    @ViewById(R.id.edit_due_date_scroller)
    protected ScrollView mScroller;

    @FragmentArg
    protected Task mTask;

    private SettingsUtil mSettings;
    /**
     * Display labels, one per entry of the resource array, in the same order.
     */
    private String[] mDateValues;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mSettings = new SettingsUtil(activity);

        initDateValues(activity);
    }

    /**
     * Each minute count is formatted through the TimeInMins string, so an entry of 15 yields that
     * string filled with 15.
     */
    private void initDateValues(Context pContext) {
        int[] index = pContext.getResources().getIntArray(R.array.HOME_Default_LB_RemainderTime_Entries);
        mDateValues = new String[index.length];

        for (int i = 0; i < mDateValues.length; ++i) {
            mDateValues[i] = pContext.getString(R.string.HOME_Default_LB_DefaultSettingsTime_TimeInMins, index[i]);
        }
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.date_settings_fragment;
    }

    /**
     * Number of labels, or 0 when they have not been built yet.
     */
    protected int size() {
        final String[] dueDates = getValues();
        return (dueDates != null ? dueDates.length : 0);
    }

    protected String[] getValues() {
        return mDateValues;
    }


    @Click(R.id.settings_default_due_date_time_picker_arrow_up)
    protected void onArrowUpClicked() {
        mTimePicker.goUp();
    }

    @Click(R.id.settings_default_due_date_time_picker_arrow_down)
    protected void onArrowDownClicked() {
        mTimePicker.goDown();
    }

    @Click(R.id.dialog_buttons_header_cancel)
    protected void onCancelClicked() {
        close();
    }

    @Click(R.id.dialog_buttons_header_done)
    protected void onDoneClicked() {
        // Saves the picker's current value and closes; cancel closes without saving.
        mSettings.saveDefaultReminderTime(mTimePicker.getValue());
        close();
    }

    @AfterViews
    protected void afterViews() {
        ViewUtil.setThesisLightFont(mDatePickerText);

        mTimePicker.setData(getValues(), new BrandedTextPicker.OnDataSelectedListener() {
            @Override
            public void onDataSelected(int pOldPosition, int pNewPosition, String pDate) {
                onSelectedDateChanged(pDate);
            }
        });

        // onSelectedDateChanged is called directly here so the title and arrows match the saved
        // value as soon as the dialog opens.
        String time = mSettings.getDefaultReminderTime();
        mTimePicker.setSelectedValue(time);
        onSelectedDateChanged(time);
    }


    /**
     * Called for the saved value at startup and for every picker change. The arrows follow canGoUp
     * and canGoDown, so each is disabled at its end of the list.
     */
    protected void onSelectedDateChanged(String pDate) {

        mDatePickerText.setText(getString(R.string.HOME_Default_LB_DefaultSettingsReminderTime_Dialog_Title) + " " + pDate);
        mDoneButton.setEnabled(true);
        mArrowUp.setEnabled(mTimePicker.canGoUp());
        mArrowDown.setEnabled(mTimePicker.canGoDown());
    }
}
