package com.vw.mirrorlink.office.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.model.TaskStore;

import java.util.HashSet;
import java.util.Set;

/**
 * Utilities accessing and setting app preferences/settings. 
 *
 */
public class SettingsUtil {
    /**
     * Settings name of the application
     */
    private static final String PREFERENCES_SETTINGS_NAME = "mirrorlink.settings";
    
    /**
     * Settings constant for the tour. This defines whether the tour
     * should be enabled/visible or not
     */
    private static final String PREFERENCES_SETTINGS_TOUR = "mirrorlink.settings.tourenabled";
    /**
     * Settings constant for the index of the default reminder time used by the app
     */
    private static final String PREFERENCES_SETTINGS_REMINDER_DATE_INDEX = "mirrorlink.settings.reminder.index";
    /**
     * Settings constant that defines whether the archive function is used for the first time by a user
     */
    private static final String PREFERENCES_SETTINGS_IS_ARCHIVE_FUNCTION_FIRST_USE = "mirrorlink.settings.archive.firstuse";
    /**
     * Settings constant representing the preference key under which the sort {@link TaskManager.SortCriterion}
     * setting was saved.
     */
    private static final String PREFERENCES_SETTINGS_SORT_CRITERION_PREF_KEY = "sort-criterion";

    /**
     * Settings constant representing the preference key under which the sort ascending setting was saved.
     */
    private static final String PREFERENCES_SETTINGS_SORT_ASCENDING_PREF_KEY = "sort-ascending";

    /**
     * Settings constant representing the preference key under which the filter criterion was saved.
     */
    private static final String PREFERENCES_SETTINGS_FILTER_FILTER_CRITERION_PREF_KEY = "filter-criterion";

    /**
     * Settings constant representing the preference key under which the filter type was saved.
     */
    private static final String PREFERENCES_SETTINGS_FILTER_TYPES_FILTER_PREF_KEY = "filter-types";
    
    /**
     * Settings constant representing the preference key under which the saved old sort
     * {@link TaskManager.SortCriterion} setting was saved.
     */
    private static final String PREFERENCES_SETTINGS_OLD_SORT_CRITERION_PREF_KEY = "old-sort-criterion";

    /**
     * Settings constant representing the preference key under which the saved old sort ascending setting was saved.
     */
    private static final String PREFERENCES_SETTINGS_OLD_SORT_ASCENDING_PREF_KEY = "old-sort-ascending";
    
    /**
     * Settings constant representing the preference key for flag of the old saved filter criteria.
     */
    private static final String PREFERENCES_SETTINGS_HAS_OLD_FILTER_STATE = "oldfilter-isavailable";
    
    /**
     * Settings constant representing the preference key under which the old filter criterion was saved.
     */
    private static final String PREFERENCES_SETTINGS_OLD_FILTER_FILTER_CRITERION_PREF_KEY = "oldfilter-criterion";

    
    /**
     * Settings constant representing the preference key under which the old filter type was saved.
     */
    private static final String PREFERENCES_SETTINGS_OLD_FILTER_TYPES_FILTER_PREF_KEY = "old-filter-types";
    
    /**
     * Settings constant representing the preference key for saving the flag whether due date filter is selected in the
     * menu.
     */
    private static final String PREFERENCES_DUE_DATE_FILTER_SELECTED = "mirrorlink.settings.duedateselected";

    /**
     * The context object.
     */
    private final Context mContext;

    /**
     * Settings / Preferences access object.
     */
    private final SharedPreferences mPreferences;

    /**
     * Possible reminder times in minutes.
     */
    private final int[] mReminderTimeValues;

    /**
     * Constructor.
     * @param pContext
     *            the context
     */
    public SettingsUtil(Context pContext) {
        mContext = pContext;
        // All keys below live in this one private preferences file. Renaming the file or a key
        // loses the stored value, and the getters fall back to their defaults.
        mPreferences = mContext.getSharedPreferences(PREFERENCES_SETTINGS_NAME, Context.MODE_PRIVATE);
        // Entries are minutes; the preferences store only an index into this array.
        mReminderTimeValues =
            mContext.getResources().getIntArray(R.array.HOME_Default_LB_RemainderTime_Entries);
    }

    /**
     * Gets whether the tour is enabled, i.e., whether it should be displayed or not
     * @return true - if it should be enabled, false - if not
     */
    public boolean isTourEnabled() {
        // Defaults to true, so the tour shows until it is explicitly disabled.
        return mPreferences.getBoolean(PREFERENCES_SETTINGS_TOUR, true);
    }
    
    /**
     * Stores whether the tour should be displayed or not.
     */
    public void saveIsTourEnabled(boolean pIsTourEnabled) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(PREFERENCES_SETTINGS_TOUR, pIsTourEnabled);
        // apply writes to disk asynchronously, but getters see the new value at once.
        editor.apply();
    }
    
    /**
     * Returns the default reminder time that is set by the user.
     * @return default reminder time in minutes as localized text
     */
    public String getDefaultReminderTime() {
        
        int defaultReminderTime_Index = getDefaultReminderTimeIndex();
        // The stored index must lie within mReminderTimeValues, otherwise this throws
        // ArrayIndexOutOfBoundsException. The default index 2 needs at least three entries.
        int defaultReminderTime_Minutes = mReminderTimeValues[defaultReminderTime_Index];
        // The format string receives the minutes as an int, e.g. an entry of 15 yields the
        // localized text for 15 minutes.
        String defaultReminderTime_String = mContext.getString(R.string.HOME_Default_LB_DefaultSettingsTime_TimeInMins,
            defaultReminderTime_Minutes);
        
        return defaultReminderTime_String;
    }

    public int getDefaultReminderTimeIndex() {
        // Index 2 is used until the user saves a choice.
        int defaultReminderTime_Index = this.mPreferences.getInt(PREFERENCES_SETTINGS_REMINDER_DATE_INDEX, 2);
        return defaultReminderTime_Index;
    }
    
    /**
     * Stores the index of the new default reminder time.
     */
    public void saveDefaultReminderTime(int pDefaultReminderIndex) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Only the index is stored, so reordering the resource array changes which time an
        // existing setting means.
        editor.putInt(PREFERENCES_SETTINGS_REMINDER_DATE_INDEX, pDefaultReminderIndex);
        editor.apply();
    }

    /**
     * Returns the flag if this is the first time this user uses the archive function
     * 
     * @return <code>true</code> if it is first time this user uses the archive function,
     *  <code>false</code> otherwise.
     */
    public boolean isArchiveFunctionFirstUse() {
        // Defaults to true until the flag is saved.
        return mPreferences.getBoolean(PREFERENCES_SETTINGS_IS_ARCHIVE_FUNCTION_FIRST_USE, true);
    }

    
    /**
     * Stores whether this is the first time the user uses the archive function.
     * 
     * @param pIsFirstUse
     *            flag whether this is the first time the user uses the archive function or not
     */
    public void saveIsArchiveFunctionFirstUse(final boolean pIsFirstUse) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(PREFERENCES_SETTINGS_IS_ARCHIVE_FUNCTION_FIRST_USE, pIsFirstUse);
        editor.apply();
    }

    /**
     * Restores the saved sort and filter states into the given status.
     * @return the old sort and filter status, or <code>null</code> if none is saved
     */
    public TaskManager.SortAndFilterStatus  setSortAndFilterPreferences(TaskManager.SortAndFilterStatus sortAndFilterStatus) {

        // Reset all sort and filter values of the given status to default
        sortAndFilterStatus.clearAllStates();

        // Restore the sort and filter states, values are taken from the preferences file or the default values
        // are loaded
        if (mPreferences.contains(PREFERENCES_SETTINGS_SORT_CRITERION_PREF_KEY)) {
            // Stored names are parsed with valueOf, which throws IllegalArgumentException for a
            // name that no longer matches an enum constant.
            String sortCriterion = mPreferences.getString(PREFERENCES_SETTINGS_SORT_CRITERION_PREF_KEY, null);
            if (sortCriterion != null) {
                sortAndFilterStatus.sortCriterion = TaskManager.SortCriterion.valueOf(sortCriterion);
            }
        }

        // Ascending unless stored otherwise.
        sortAndFilterStatus.sortAsc = mPreferences.getBoolean(PREFERENCES_SETTINGS_SORT_ASCENDING_PREF_KEY, true);

        if (mPreferences.contains(PREFERENCES_SETTINGS_FILTER_FILTER_CRITERION_PREF_KEY)) {
            String filterCriterion = mPreferences.getString(PREFERENCES_SETTINGS_FILTER_FILTER_CRITERION_PREF_KEY, null);
            if (filterCriterion != null) {
                sortAndFilterStatus.filterCriterion = TaskStore.FilterCriterion.valueOf(filterCriterion);
            }
        }

        // Falls back to UNARCHIVED_ONLY when neither the cleared status nor the preferences supply
        // a criterion.
        if (sortAndFilterStatus.filterCriterion == null) {
            sortAndFilterStatus.filterCriterion = TaskStore.FilterCriterion.UNARCHIVED_ONLY;
        }

        if (mPreferences.contains(PREFERENCES_SETTINGS_FILTER_TYPES_FILTER_PREF_KEY)) {
            Set<String> filterTypes =
                    mPreferences.getStringSet(PREFERENCES_SETTINGS_FILTER_TYPES_FILTER_PREF_KEY, new HashSet<String>());
            // An empty stored set adds no filter types.
            if (filterTypes != null && !filterTypes.isEmpty()) {
                for (String filterType : filterTypes) {
                    sortAndFilterStatus.addFilterType(TaskStore.FilterType.valueOf(filterType));
                }
            }
        }
        // return the old sort and filter properties if available, based on a copy of the current status
        return getOldSortAndFilterStatus(sortAndFilterStatus.cloneStatus());
    }

    /**
     * Starts from a copy of the current status reset to defaults, so an old criterion that was not
     * stored falls back to the default. Only the old filter types are restored.
     * sortAsc is always overwritten, defaulting to true. Returns null when the flag is false,
     * whatever old keys remain.
     */
    private TaskManager.SortAndFilterStatus getOldSortAndFilterStatus(TaskManager.SortAndFilterStatus sortAndFilterStatus) {
        
        //if no old status is available the status will be null
        boolean isOldStatusAvailable = mPreferences.getBoolean(PREFERENCES_SETTINGS_HAS_OLD_FILTER_STATE, false);
        // The flag alone decides. Old keys left behind after the flag was written as false are
        // ignored.
        if (isOldStatusAvailable) {
            sortAndFilterStatus.clearAllStates();
            if (mPreferences.contains(PREFERENCES_SETTINGS_OLD_SORT_CRITERION_PREF_KEY)) {
                String sortCriterion =
                        mPreferences.getString(PREFERENCES_SETTINGS_OLD_SORT_CRITERION_PREF_KEY, null);
                if (sortCriterion != null) {
                    sortAndFilterStatus.sortCriterion = TaskManager.SortCriterion.valueOf(sortCriterion);
                }
            }
            sortAndFilterStatus.sortAsc =
                    mPreferences.getBoolean(PREFERENCES_SETTINGS_OLD_SORT_ASCENDING_PREF_KEY, true);

            if (mPreferences.contains(PREFERENCES_SETTINGS_OLD_FILTER_FILTER_CRITERION_PREF_KEY)) {
                String filterCriterion =
                        mPreferences.getString(PREFERENCES_SETTINGS_OLD_FILTER_FILTER_CRITERION_PREF_KEY, null);
                if (filterCriterion != null) {
                    sortAndFilterStatus.filterCriterion = TaskStore.FilterCriterion.valueOf(filterCriterion);
                }
            }
            if (sortAndFilterStatus.filterCriterion == null) {
                sortAndFilterStatus.filterCriterion = TaskStore.FilterCriterion.UNARCHIVED_ONLY;
            }

            if (mPreferences.contains(PREFERENCES_SETTINGS_OLD_FILTER_TYPES_FILTER_PREF_KEY)) {
                Set<String> filterTypes =
                        mPreferences.getStringSet(PREFERENCES_SETTINGS_OLD_FILTER_TYPES_FILTER_PREF_KEY,
                                new HashSet<String>());
                if (filterTypes != null && !filterTypes.isEmpty()) {
                    for (String filterType : filterTypes) {
                        // These types are added to the reset status.
                        sortAndFilterStatus.addFilterType(TaskStore.FilterType.valueOf(filterType));
                    }
                }
            }
        } else {
            sortAndFilterStatus = null;
        }
        
        return sortAndFilterStatus;
    }

    /**
     * Stores the selected filter and sort criterion with ascending/descending states,
     * together with the old states.
     * @param sortAndFilterStatus
     *            the current sort and filter status
     * @param oldFilterState
     *            the old sort and filter status (may be <code>null</code>)
     */
    public void saveSortAndFilterPreferences(TaskManager.SortAndFilterStatus sortAndFilterStatus, TaskManager.SortAndFilterStatus oldFilterState) {
        
        // One editor is used for the old and the current state, so the single apply below writes
        // both together.
        SharedPreferences.Editor editor = mPreferences.edit();

        // This only fills the editor; it is applied together with the current state below.
        setOldSortAndFilterPreferences(editor, oldFilterState);

        // A null criterion removes the key, so loading falls back to the default instead of
        // reading a stale value.
        if (sortAndFilterStatus.sortCriterion == null) {
            editor.remove(PREFERENCES_SETTINGS_SORT_CRITERION_PREF_KEY);
        } else {
            // Stored with toString and read back with valueOf, so toString must return the
            // constant name.
            editor.putString(PREFERENCES_SETTINGS_SORT_CRITERION_PREF_KEY, sortAndFilterStatus.sortCriterion.toString());
        }

        editor.putBoolean(PREFERENCES_SETTINGS_SORT_ASCENDING_PREF_KEY, sortAndFilterStatus.sortAsc);

        if (sortAndFilterStatus.filterCriterion == null) {
            editor.remove(PREFERENCES_SETTINGS_FILTER_FILTER_CRITERION_PREF_KEY);
        } else {
            editor.putString(PREFERENCES_SETTINGS_FILTER_FILTER_CRITERION_PREF_KEY,
                    sortAndFilterStatus.filterCriterion.toString());
        }

        // An empty set removes the key rather than storing an empty set; loading treats both the
        // same.
        if (sortAndFilterStatus.filterTypes.isEmpty()) {
            editor.remove(PREFERENCES_SETTINGS_FILTER_TYPES_FILTER_PREF_KEY);
        } else {
            // Converts to names because SharedPreferences stores only sets of strings.
            Set<String> filterTypes = new HashSet<>(sortAndFilterStatus.filterTypes.size());
            for (TaskStore.FilterType filterType : sortAndFilterStatus.filterTypes) {
                filterTypes.add(filterType.toString());
            }
            editor.putStringSet(PREFERENCES_SETTINGS_FILTER_TYPES_FILTER_PREF_KEY, filterTypes);
        }
        editor.apply();
    }

    /**
     * Does not apply the editor; the caller must. With a null state only the flag is written, as
     * false. Old keys stay in the file but are ignored when loading.
     */
    public void setOldSortAndFilterPreferences(SharedPreferences.Editor editor, TaskManager.SortAndFilterStatus oldFilterState) {

        boolean hasOldStatus = oldFilterState != null;
        editor.putBoolean(PREFERENCES_SETTINGS_HAS_OLD_FILTER_STATE, hasOldStatus);

        if (hasOldStatus) {
            if (oldFilterState.sortCriterion == null) {
                editor.remove(PREFERENCES_SETTINGS_OLD_SORT_CRITERION_PREF_KEY);
            } else {
                editor.putString(PREFERENCES_SETTINGS_OLD_SORT_CRITERION_PREF_KEY, oldFilterState.sortCriterion.toString());
            }

            editor.putBoolean(PREFERENCES_SETTINGS_OLD_SORT_ASCENDING_PREF_KEY, oldFilterState.sortAsc);

            if (oldFilterState.filterCriterion == null) {
                editor.remove(PREFERENCES_SETTINGS_OLD_FILTER_FILTER_CRITERION_PREF_KEY);
            } else {
                editor.putString(PREFERENCES_SETTINGS_OLD_FILTER_FILTER_CRITERION_PREF_KEY,
                        oldFilterState.filterCriterion.toString());
            }

            if (oldFilterState.filterTypes.isEmpty()) {
                editor.remove(PREFERENCES_SETTINGS_OLD_FILTER_TYPES_FILTER_PREF_KEY);
            } else {
                Set<String> filterTypes = new HashSet<>(oldFilterState.filterTypes.size());
                for (TaskStore.FilterType filterType : oldFilterState.filterTypes) {
                    filterTypes.add(filterType.toString());
                }
                editor.putStringSet(PREFERENCES_SETTINGS_OLD_FILTER_TYPES_FILTER_PREF_KEY, filterTypes);
            }
        }
    }
    
    
    /**
     * Gets whether the 'due date' filter selection.
     * @return <i>true</i> - if 'due date' filter is selected, otherwise <i>false</i>.
     */
    public boolean isDueDateFilterSelected() {
        // False until set.
        return mPreferences.getBoolean(PREFERENCES_DUE_DATE_FILTER_SELECTED, false);
    }
    
    /**
     * Store the current 'due date' filter selection.
     * @param pIsSelected set <code>true</code> in case of checked otherwise false.
     */
    public void setIsDueDateFilterSelected(boolean pIsSelected) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(PREFERENCES_DUE_DATE_FILTER_SELECTED, pIsSelected);
        editor.apply();
    }
}
