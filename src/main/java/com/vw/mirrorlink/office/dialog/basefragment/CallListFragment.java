package com.vw.mirrorlink.office.dialog.basefragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.office.manager.principal.CallListPrincipal;
import com.vw.mirrorlink.office.manager.principal.CallListPrincipal.CallDealerEntity;
import com.vw.mirrorlink.office.util.DateUtil;
import com.vw.mirrorlink.view.BrandedButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dialog listing recent calls with a checkbox each. Done hands only the checked calls to the
 * observer.
 */
@EFragment
public class CallListFragment extends OfficeDialogFragment<List<CallListPrincipal.CallDealerEntity>> {

    @ViewById(R.id.list_call_list)
    protected ListView mListCallList;

    @ViewById(R.id.dialog_buttons_header_done)
    protected BrandedButton mButtonImport;

    @ViewById(R.id.button_select_missed)
    protected BrandedButton mSelectionButton;

    private CallListAdapter mCallListAdapter;

    @AfterViews
    protected void afterViews() {
        // importList must run first: it creates mCallListAdapter, which styleImportButton reads.
        importList();
        styleImportButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter only exists after afterViews, hence the null check in styleSelectionButton.
        // An empty call list disables the selection button.
        styleSelectionButton();
    }

    @Override
    protected void onClickDone() {
        // Each entity's imported flag is the checkbox state, written by the adapter's listener and
        // by onSelectOption.
        List<CallDealerEntity> allCalls = mCallListAdapter.getCallDealerEntityList();
        List<CallDealerEntity> importedCalls = new ArrayList<CallDealerEntity>();

        // filter all calls to imported if there were any.
        for (CallDealerEntity call : allCalls) {
            if (call.isImported()) {
                importedCalls.add(call);
            }
        }

        // The observer always gets a list, which is empty when nothing is checked. It runs before
        // super.onClickDone.
        mObserver.onUpdate(importedCalls);
        super.onClickDone();
    }

    @Click(R.id.button_select_missed)
    protected void onSelectOption() {
        // The tag is the state last set by updateSelectionButtonState. It names the action this
        // click performs, not the current selection.
        CallListAdapter.State state = (CallListAdapter.State) mSelectionButton.getTag();

        switch (state) {
            case MISSED: // only missed calls will be checked.
                for (CallDealerEntity callDealerEntity : mCallListAdapter.getCallDealerEntityList()) {
                    // Only calls that are not outgoing get checked. Outgoing calls keep their
                    // current flag.
                    if (!callDealerEntity.isOutgoing()) {
                        callDealerEntity.setImported(true);
                    }
                }
                break;
            case ALL : // all calls will be checked.
                for (CallDealerEntity callDealerEntity : mCallListAdapter.getCallDealerEntityList()) {
                    callDealerEntity.setImported(true);
                }
                break;
            case NONE: // all calls will be unchecked.
                for (CallDealerEntity callDealerEntity : mCallListAdapter.getCallDealerEntityList()) {
                    callDealerEntity.setImported(false);
                }
                break;
        }

        // update the selection button state after changing all the values.
        updateSelectionButtonState();

        // notify changes to adapter.
        mCallListAdapter.notifyDataSetChanged();
    }

    private void importList() {
        CallListPrincipal callListPrincipal = new CallListPrincipal(getActivity());
        List<CallListPrincipal.CallDealerEntity> dealerEntityList = callListPrincipal.queryData();

        mCallListAdapter = new CallListAdapter(getActivity(),
                R.layout.adapter_call_list,
                dealerEntityList);

        // Every checkbox change re-evaluates both buttons.
        mCallListAdapter.setSelected(new CallListAdapter.Selected() {
            @Override
            public void checkbox(CallDealerEntity callDealerEntity) {
                updateSelectionButtonState();
            }
        });

        // this function will update correctly the selection button.
        updateSelectionButtonState();

        // Button state is set before the adapter is attached, so the first layout already shows
        // the right label.
        mListCallList.setAdapter(mCallListAdapter);
    }

    /**
     * Update the selection button state:
     *  - Select None.
     *  - Select Missed.
     *  - Select All
     */
    private void updateSelectionButtonState() {
        // update the import button.
        styleImportButton();

        CallListAdapter.State state;
        int textResource;
        int imageResource;

        // Selection button should aways be: Select None when allSelected.
        if (mCallListAdapter.allSelected()) {
            state = CallListAdapter.State.NONE;
            textResource = R.string.HOME_Default_BTN_TaskListAction_ImportCalls_SelectNone;
            imageResource = R.drawable.btn_offboard_select_none;
        } else if (mCallListAdapter.isMissedOnly()) {
            state = CallListAdapter.State.MISSED;
            textResource = R.string.HOME_Default_BTN_TaskListAction_ImportCalls_SelectMissed;
            imageResource = R.drawable.btn_offboard_select_missed;
        } else {
            state = CallListAdapter.State.ALL;
            textResource = R.string.HOME_Default_BTN_TaskListAction_ImportCalls_SelectAll;
            imageResource = R.drawable.btn_offboard_select_all;
        }

        // TODO: ControllerLess solution.
        mSelectionButton.setTag(state);
        // Text, icon and tag are always updated together, so the tag matches what the user sees.
        mSelectionButton.setText(getActivity().getString(textResource));
        mSelectionButton.setCompoundDrawablesWithIntrinsicBounds(0, imageResource, 0, 0);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.call_list_fragment;
    }

    /**
     * Extract the required information from the long date into an array.
     *
     * @param dateInMilliseconds the date in milliseconds.
     * @return the array which will be in the following format: [day, newLine, hours]
     */
    private static String[] convertDate(long dateInMilliseconds) {
        // Both formats use the default locale. HH is 24-hour, e.g. "Monday" and "14:05".
        SimpleDateFormat formatWeekDay = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat formatTime    = new SimpleDateFormat("HH:mm", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMilliseconds);

        String formatWeekDayString = formatWeekDay.format(calendar.getTime());
        String formatTimeString = formatTime.format(calendar.getTime());

        // Today's calls show only the time, e.g. "14:05". Older calls give "Monday", the separator
        // and "14:05", which render on two lines.
        if (DateUtil.isToday(calendar)) {
            return new String[] {"", "", formatTimeString};
        } else {
            // First position will contain the name of the week day.
            // Second position will contain the newLine separator.
            // Third position will contain hours and minutes.
            return new String[] {formatWeekDayString, lineSeparator(), formatTimeString};
        }
    }

    private void styleImportButton() {
        // single string to import always.
        mButtonImport.setText(getActivity().getString(R.string.HOME_Default_BTN_TaskListAction_ImportCalls_Action_Import));
        mButtonImport.setEnabled(mCallListAdapter.isAnySelected());
    }

    private void styleSelectionButton() {
        if (mCallListAdapter != null) {
            mSelectionButton.setEnabled(mCallListAdapter.getCount() > 0);
        }
    }

    private static String lineSeparator() {
        // Platform line separator, "\n" on Android. Used to break row texts into two lines.
        return System.getProperty("line.separator");
    }

    /**
     * mCallDealerEntityList is the same list given to ArrayAdapter. Changing an entity's flag and
     * calling notifyDataSetChanged is enough to redraw.
     */
    private static class CallListAdapter extends ArrayAdapter<CallDealerEntity> {

        /**
         * Callback interface to use when the user is selecting a CallDealerEntity.
         *
         * Even based.
         */
        interface Selected {
            void checkbox(CallDealerEntity callDealerEntity);
        }

        /**
         * The selection button's tag holds one of these values. onSelectOption switches on it.
         */
        enum State {MISSED, INCOMING, ALL, NONE;}

        private final int mLayoutResourceId;
        private final List<CallDealerEntity> mCallDealerEntityList;
        private Selected mSelected;

        public CallListAdapter(Context context, int textViewResourceId, List<CallDealerEntity> objects) {
            super(context, textViewResourceId, objects);
            mLayoutResourceId = textViewResourceId;
            mCallDealerEntityList = objects;
        }

        public void setSelected(Selected selected) {
            mSelected = selected;
        }

        @SuppressWarnings("SuspiciousMethodCalls")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CallHolder callHolder;

            if (convertView == null) {
                Activity activity	= (Activity) getContext();
                LayoutInflater inflater	= activity.getLayoutInflater();
                convertView 		= inflater.inflate(mLayoutResourceId, parent, false);

                // Only freshly inflated rows get this initial background. Recycled rows keep
                // whatever the checked listener last set.
                convertView.setBackgroundResource(R.drawable.bg_edit_task_item_selected_green_borders_transparent);

                callHolder 			= new CallHolder();
                callHolder.checkBox	= (CheckBox) convertView.findViewById(R.id.checkbox_call_list);
                callHolder.textName	= (TextView) convertView.findViewById(R.id.text_call_list_name);
                callHolder.imageType= (ImageView)convertView.findViewById(R.id.image_call_list);
                callHolder.textTime	= (TextView) convertView.findViewById(R.id.text_call_list_time);

                convertView.setTag(callHolder);
            } else {
                callHolder = (CallHolder) convertView.getTag();
            }

            // The checked listener captures this, so it always recolours the row that owns the
            // checkbox.
            final View finalConvertView = convertView;
            final CallDealerEntity callDealerEntity = mCallDealerEntityList.get(position);

            // have to handle the conditions as best practices.
            callHolder.checkBox.setTag(position);
            callHolder.checkBox.setChecked(callDealerEntity.isImported());
            if (callDealerEntity.isImported()) {
                convertView.setBackgroundResource(R.drawable.bg_edit_task_item_selected_green_borders);
            }

            {
                // TODO: Dirty fix to allow the button click while trying to select an item in the list.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tapping anywhere on the row toggles the checkbox and so runs the checked
                        // listener below.
                        callHolder.checkBox.performClick();
                    }
                });

                // TODO: Dirty fix to allow the button click while trying to select a checkbox in the list.
                callHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The position is read from the tag, not captured, so it follows the row
                        // the checkbox is currently bound to.
                        int position = (Integer) buttonView.getTag();
                        CallDealerEntity callDealerEntity = mCallDealerEntityList.get(position);

                        // set the value from the new boolean value.
                        callDealerEntity.setImported(buttonView.isChecked());
                        // The checked state decides the background: green borders when checked,
                        // transparent otherwise.
                        finalConvertView.setBackgroundResource(isChecked ? R.drawable.bg_edit_task_item_selected_green_borders : R.drawable.transparent);

                        // Callback in case we need to update the button state.
                        if (mSelected != null) {
                            mSelected.checkbox(callDealerEntity);
                        }
                    }
                });
            }

            {
                // textName
                String name = callDealerEntity.getName();
                String number = callDealerEntity.getNumber();

                // Valid entries show the name, a line break and the number. Others show the number
                // only.
                callHolder.textName.setText(callDealerEntity.isValid() ? name + lineSeparator() + number : number);
            }

            {
                boolean isOutgoing = callDealerEntity.isOutgoing();
                // Every call that is not outgoing gets the missed-call icon.
                int drawableResourceId = isOutgoing ? R.drawable.icon_outgoing_call : R.drawable.icon_missed_call;

                // TODO: (see better way)
                callHolder.imageType.setBackgroundResource(drawableResourceId);
            }

            // TODO: ControllerLess: three texts could be removed working concating the string.
            {
                // textTime
                String[] formats = convertDate(callDealerEntity.getTime());
                // For today's calls the first two parts are empty, so only the time shows.
                callHolder.textTime.setText(formats[0] + formats[1] + formats[2]);
            }

            return convertView;
        }

        List<CallDealerEntity> getCallDealerEntityList() {
            return mCallDealerEntityList;
        }

        /**
         * Function that validates if there is any selected item.
         *
         * @return true if there is a combination of selected CallDealerEntiy.
         */
        boolean isAnySelected() {
            for (CallDealerEntity callDealerEntity : mCallDealerEntityList) {
                if (callDealerEntity.isImported()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Function that validates if all the item are selected.
         *
         * @return true if every CallDealerEntity.isImported() is true.
         */
        boolean allSelected() {
            // Returns true for an empty list.
            for (CallDealerEntity callDealerEntity : mCallDealerEntityList) {
                if (!callDealerEntity.isImported()) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Function that validates if selecting the missed calls is the next sensible option.
         *
         * @return true if no outgoing CallDealerEntity is selected and at least one missed
         * CallDealerEntity is not selected yet.
         */
        boolean isMissedOnly() {
            boolean missed = false;
            for (CallDealerEntity callDealerEntity : mCallDealerEntityList) {
                // Any checked outgoing call rules out MISSED at once, regardless of earlier
                // entries.
                if (callDealerEntity.isImported() && callDealerEntity.isOutgoing()) {
                    missed = false;
                    break;
                } else if (!callDealerEntity.isImported() && !callDealerEntity.isOutgoing()) {
                    if (!missed) {
                        missed = true;
                    }
                }
            }
            return missed;
        }

        /**
         * Row views cached in the row's tag, so findViewById runs only on inflate.
         */
        public static class CallHolder {
            public ImageView imageType;
            public CheckBox checkBox;
            public TextView textName;
            public TextView textTime;
        }
    }
}
