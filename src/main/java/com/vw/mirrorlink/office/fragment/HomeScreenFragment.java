/*
 * Runs the home screen's task list, which is a list of tasks with different layouts and controls
 * for portrait and landscape. Both orientations load tasks through a query-based adapter that uses
 * the manager's current filter, with the archived-only filter swapped for unarchived-only. In
 * landscape the adapter is wrapped in a pageable decorator, and a data-set observer recomputes the
 * pager whenever the data changes. Filter, sort, split-mode and attachment callbacks all end in
 * updateScreen, which reloads the adapter, shows the list or the welcome view, and refreshes
 * paging, status and title-bar icons. Listeners are paired by lifecycle: telephony in
 * create/destroy, manager and activity in attach/detach, reminders in resume/pause.
 */
package com.vw.mirrorlink.office.fragment;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.mobeta.android.dslv.DragSortListView;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.adapter.PageableDecoratorAdapter;
import com.vw.mirrorlink.office.adapter.QueryBasedTaskItemAdapter;
import com.vw.mirrorlink.office.adapter.SelectableTaskListAdapter;
import com.vw.mirrorlink.office.api.ActionListener;
import com.vw.mirrorlink.office.api.ClickNotifier;
import com.vw.mirrorlink.office.controller.FragmentBuilder;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.controller.Pager;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.controller.TaskReminderController;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.dialog.custom.TitleBarOptionsMenuFragment;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.model.TaskUtil;
import com.vw.mirrorlink.office.view.ActionBar;
import com.vw.mirrorlink.office.view.PagingControls;
import com.vw.mirrorlink.office.view.TaskItemView;
import com.vw.mirrorlink.office.view.TitleBar;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.Collection;
import java.util.List;

/**
 * Home-screen task list fragment. It is registered as the listener for item actions,
 * drag-and-drop, saved filter and sort changes, attachment results and split-mode changes, so most
 * outside events reach it through the overrides below.
 */
@EFragment
public class HomeScreenFragment extends BaseFragment implements BaseFragment.OnTitleBarStatusChangedListener, TaskItemView.OnTaskItemActionListener,
        DragSortListView.DragSortListener, TaskManager.FilterChangesSavedListener, TaskManager.SortChangesSavedListener,
        FragmentBuilder.OnTaskAttachedListener, MainActivity.OnSplitModeChangedListener {

    private static final LogHelper LOG = new LogHelper(HomeScreenFragment.class);

    /**
     * Injected by the annotation processor; used to start and stop call-state callbacks that
     * enable or disable the audio-note button.
     */
    @SystemService
    protected TelephonyManager mTelephony;

    /**
     * Inflates the filters-active icon the first time the title bar has none.
     */
    @SystemService
    protected LayoutInflater mInflater;

    @App
    protected OfficeApplication mApp;

    /**
     * Adapter that holds the query results; it is the one that gets reloaded, re-queried and asked
     * for counts and selection, while mPagedItemsAdapter only wraps it for display.
     */
    private QueryBasedTaskItemAdapter mUnpagedItemsAdapter;

    private ListView mList;

    private View mWelcomeScreen;

    /**
     * Observer that scrolls to the selected row; created here, and the shown code never registers
     * it on an adapter.
     */
    private final ToSelectedItemScroller mScroller = new ToSelectedItemScroller();

    /**
     * Paging wrapper around mUnpagedItemsAdapter. It is set in landscape and by
     * onScreenModeChanged, and stays null after a portrait view is created, which keeps
     * updatePaging inactive there.
     */
    private PageableDecoratorAdapter mPagedItemsAdapter;

    @ViewById(R.id.home_screen_paging_controls)
    protected PagingControls mPagingCtrls;

    /**
     * Non-null only while the paging controls are visible; updatePaging creates it when items
     * exceed one page and drops it once they fit.
     */
    private Pager mPager;

    /**
     * Registered on the unpaged adapter in landscape and in onScreenModeChanged so that every data
     * change re-runs updatePaging.
     */
    private final PagingUpdater mPagingUpdater = new PagingUpdater();

    /**
     * Kept as a field because its enabled state follows the call state and microphone availability
     * after the action bar is built.
     */
    private ActionBar.Action mAddAudioNote;

    private ActionBar.Action mAddContact;

    private ActionBar.Action mAddLocation;

    private ActionBar.Action mAddTextNote;

    private final ListInvalidater mListInvalidater = new ListInvalidater();

    private final AddAudioButtonStateUpdater mAddAudioButtonUpdater = new AddAudioButtonStateUpdater();

    /**
     * Gate for updatePaging; it stays false until onAfterViews finishes loading the display
     * configuration.
     */
    private boolean mIsEnabled;

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Starts call-state callbacks; the matching LISTEN_NONE call is in onDestroy.
        mTelephony.listen(mAddAudioButtonUpdater, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered on attach and removed on detach, so saved filter, sort and split-mode changes
        // only reach this fragment while it is attached to an activity.
        getTaskManager().addFilterListener(this);
        getTaskManager().addSortingListener(this);
        getMainActivity().addSplitModeListener(this);
    }

    @Override
    public void onDetach() {
        getTaskManager().removeFilterListener(this);
        getTaskManager().removeSortingListener(this);
        getMainActivity().removeSplitModeListener(this);
        super.onDetach();
    }

    @Override
    public void onStart() {
        // Landscape adds padding to the activity's main layout before the base class starts.
        if (isLandscape()) {
            LinearLayout main = (LinearLayout) getMainActivity().findViewById(R.id.main);
            main.setPadding(30, 20, 30, 20);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the list lets ListInvalidater skip invalidation once the view is gone.
        mList = null;
        mTelephony.listen(mAddAudioButtonUpdater, PhoneStateListener.LISTEN_NONE);
    }

    @AfterViews
    protected void onAfterViews() {
        // Saves the current sort/filter state and reloads the list. That reload reaches
        // updatePaging while mIsEnabled is still false, so paging first runs on the updateScreen
        // from onResume.
        loadDisplayConfiguration();
        animateSideMenu(false);
        setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reminder notifications repaint rows only between resume and pause; the list is then
        // fully refreshed because data may have changed while paused.
        mUnpagedItemsAdapter.setDragEnabled(true);
        getReminderController().addOnReminderNotificationListener(mListInvalidater);
        updateAddAudioButton();
        updateScreen();
        updateLandscapeStatus();
    }

    @Override
    public void onTitleBarStatusChanged() {
        updateTitleBarIcons();
    }

    @Override
    public void onPause() {
        super.onPause();
        getReminderController().removeOnReminderNotificationListener(mListInvalidater);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_screen_fragment;
    }

    @Override
    protected void onLandscapeViewCreated(View pControl) {
        // Landscape layout: the list shows the paged wrapper in single-choice mode, and the action
        // bar offers only contact and audio-note attachments. The welcome view is looked up but
        // never shown from here.
        mWelcomeScreen = pControl.findViewById(R.id.layout_welcome);
        ListView list = (ListView) pControl.findViewById(R.id.home_screen_fragment_listview);
        mUnpagedItemsAdapter = prepareAdapter(list, false);
        // Paging must follow every data change of the real adapter, because the decorator only
        // displays a window of it.
        mUnpagedItemsAdapter.registerDataSetObserver(mPagingUpdater);
        mPagedItemsAdapter = new PageableDecoratorAdapter(mUnpagedItemsAdapter);
        mList = list;
        mList.setAdapter(mPagedItemsAdapter);
        mList.setDividerHeight(0);
        mList.setClickable(true);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        TitleBar titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.APP_Default_HL_MainTitle_MyTasks));

        ActionBar actionBar = getActionBar();
        Activity activity = getActivity();
        mAddContact = new ActionBar.Action(R.drawable.btn_add_contact, activity, new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                displayAttachTaskDialog(FragmentBuilder.TaskAttachmentType.CONTACT);
            }
        });
        mAddAudioNote = new ActionBar.Action(R.drawable.btn_add_audionote, activity, new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                displayAttachTaskDialog(FragmentBuilder.TaskAttachmentType.AUDIO_NOTE);
            }
        });
        actionBar.setActions(mAddContact, mAddAudioNote);
        // Applies the activity's current split state with no selected task, which sets up the
        // options menu, title bar and status for the new view.
        onSplitModeChanged(getMainActivity().isSplitMode(), null);
    }

    private void displayAttachTaskDialog(FragmentBuilder.TaskAttachmentType type) {
        // Opens the attachment picker with no existing task; this fragment receives the result
        // through onTaskAttached.
        getMainActivity().getFragmentBuilder().showAttachmentFragment(null, type, this);
    }

    /**
     * Portrait layout: the list uses the unpaged adapter directly with fast scroll off. If the
     * adapter is empty right after creation, the welcome view and its button are shown instead.
     */
    @Override
    protected void onPortraitViewCreated(View pControl) {
        mWelcomeScreen = pControl.findViewById(R.id.layout_welcome);

        ListView list = (ListView) pControl.findViewById(R.id.home_screen_fragment_listview);
        mUnpagedItemsAdapter = prepareAdapter(list, false);
        mList = list;
        mList.setAdapter(mUnpagedItemsAdapter);
        mList.setFastScrollEnabled(false);
        mList.setSmoothScrollbarEnabled(true);
        mList.setDividerHeight(0);

        if (mUnpagedItemsAdapter.getCount() == 0) {
            initWelcomeScreen();
        } else {
            mList.setVisibility(View.VISIBLE);
        }

        TitleBar titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.APP_Default_HL_MainTitle_MyTasks));

        initActions(getActivity());
        onSplitModeChanged(getMainActivity().isSplitMode(), null);
    }

    private void initWelcomeScreen() {
        mWelcomeScreen.setVisibility(View.VISIBLE);
        final Button button = (Button) mWelcomeScreen.findViewById(R.id.button_welcome_works);
        TextView textWelcome = (TextView) mWelcomeScreen.findViewById(R.id.home_screen_welcome);

        // Applies the welcome font to both the text and the button before the button is shown.
        ViewUtil.setThesisLightFont(textWelcome, button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showIntroduction(0);
            }
        });
    }

    /**
     * Shows the introduction overlay after the given delay in milliseconds. The Handler is bound
     * to the calling thread's looper, so the call must come from a thread that has one, such as
     * the UI thread.
     */
    public void showIntroduction(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getNotificationController().show(OfficeNotificationControl.State.INTRODUCTION_OVERLAY);
            }
        }, delay);
    }

    /**
     * Portrait action bar with four attachment buttons, each opening the attachment picker for its
     * own type; the order passed to setActions is contact, text note, audio note, location.
     */
    private void initActions(Activity activity) {
        mAddContact = new ActionBar.Action(R.drawable.btn_add_contact, activity, new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                displayAttachTaskDialog(FragmentBuilder.TaskAttachmentType.CONTACT);
            }
        });
        mAddAudioNote = new ActionBar.Action(R.drawable.btn_add_audionote, activity, new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                displayAttachTaskDialog(FragmentBuilder.TaskAttachmentType.AUDIO_NOTE);
            }
        });
        mAddTextNote = new ActionBar.Action(R.drawable.btn_add_textnote, activity, new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                displayAttachTaskDialog(FragmentBuilder.TaskAttachmentType.NOTE);
            }
        });
        mAddLocation = new ActionBar.Action(R.drawable.btn_add_location, activity, new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                displayAttachTaskDialog(FragmentBuilder.TaskAttachmentType.LOCATION);
            }
        });

        getActionBar().setActions(mAddContact, mAddTextNote, mAddAudioNote, mAddLocation);
    }

    /**
     * The undone-task status in the action bar appears only in landscape without split mode; in
     * every other case it is hidden.
     */
    protected void updateUndoneTasksLandscapeStatus() {
        if (isLandscape() && !isSplitMode()) {
            mActionBar.showStatus();
            updateLandscapeStatus();
        } else {
            mActionBar.hideStatus();
        }
    }

    /**
     * Paging goes first so that the status and icons that follow reflect the current page setup.
     */
    protected void updateStatus() {
        updatePaging();
        updateUndoneTasksLandscapeStatus();
        updateTitleBarIcons();
    }

    /**
     * Runs on the UI thread because call-state callbacks may arrive from elsewhere. The button is
     * enabled only with no call active, and in landscape it also needs the car controller to
     * report a microphone; it is skipped until the action exists.
     */
    @UiThread
    protected void updateAddAudioButton() {
        if (mAddAudioNote != null) {
            mAddAudioNote.setEnabled(mPhoneState == TelephonyManager.CALL_STATE_IDLE
                    && (isPortrait() || getMainActivity().getCarController().isMicrophoneAvailable()));
        }
    }

    /**
     * Builds the adapter for the current filter, sends item actions to this fragment, and allows
     * fling actions for unarchived tasks. Every data change refreshes the landscape status line,
     * which returns early in portrait.
     */
    private QueryBasedTaskItemAdapter prepareAdapter(ListView pListView, boolean pCreateDragList) {
        QueryBasedTaskItemAdapter adapter = createAdapter(pListView, pCreateDragList);
        adapter.setOnTaskItemActionListener(this);
        adapter.setOnFlingActionsEnabled(true, TaskStore.ArchiveStatus.UNARCHIVED);
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                updateLandscapeStatus();
            };

            @Override
            public void onInvalidated() {
            }
        });
        return adapter;
    }

    /**
     * Archived-only is never used for the home list: it becomes unarchived-only, and any other
     * criterion passes through unchanged.
     */
    private TaskStore.FilterCriterion getFilterCriterion() {
        return getSortFilterStatus().filterCriterion != TaskStore.FilterCriterion.ARCHIVED_ONLY ? getSortFilterStatus().filterCriterion : TaskStore.FilterCriterion.UNARCHIVED_ONLY;
    }

    private QueryBasedTaskItemAdapter createAdapter(ListView pListView, boolean pCreateDragList) {
        // pCreateDragList true gives a plain QueryBasedTaskItemAdapter, false gives a
        // SelectableTaskListAdapter; both are built from a fresh query for the same criterion.
        return pCreateDragList ? new QueryBasedTaskItemAdapter(getActivity(), pListView, getTaskManager().createQuery(getFilterCriterion())) : new SelectableTaskListAdapter(
                getActivity(), pListView, getTaskManager().createQuery(getFilterCriterion()));
    }

    private void loadDisplayConfiguration() {
        getTaskManager().saveCurrentSortFilterState();
        onDisplayConfigurationUpdated();
    }

    /**
     * Drag-and-drop reorder. pFrom and pTo are positions in the visible (filtered) list, but the
     * new order is written into the full home-screen list so hidden tasks keep their places
     * relative to their visible neighbours. The moved task is reinserted right after the visible
     * task that ends up before it. Every task then gets its list index as its sort order and is
     * saved, sorting switches to manual, and the list reloads.
     */
    private void moveTask(int pFrom, int pTo) {

        LOG.invocation();
        LOG.v("- from..........................", pFrom);
        LOG.v("- to............................", pTo);

        List<Task> visibleTasks = mUnpagedItemsAdapter.getTasks();

        LOG.v("- visible tasks before moving...", TaskUtil.toString(visibleTasks));

        Task movedTask = visibleTasks.get(pFrom);
        LOG.v("- moved task....................", movedTask.getLabel());

        long movedTaskId = movedTask.getId();

        LOG.v("- id............................", movedTaskId);

        List<Task> allTasks = getTaskManager().getHomeScreenTasks();

        LOG.v("- all tasks before moving.......", TaskUtil.toString(allTasks));

        int movedTaskIndex = TaskUtil.getIndexOf(allTasks, movedTaskId);

        // If the dragged task is missing from the full list, only an error is logged and no sort
        // order changes.
        if (movedTaskIndex < 0) {
            LOG.e("Couldn't perform drag update due to an internal problem (task with ID ", Long.valueOf(movedTaskId), " wasn't found)");
        } else {

            LOG.v("- moved task index..............", movedTaskIndex);

            allTasks.remove(movedTaskIndex);

            // A drop at position 0 inserts at the very start of the full list.
            int insertIndex = 0;

            if (pTo > 0) {

                // When moving up, the predecessor is the visible item just before pTo. When moving
                // down, the visible list has not been updated, so the item at pTo is itself the
                // predecessor. Example: visible A,B,C,D with full list A,X,B,C,D. Dragging D from
                // 3 to 1 gives pTo 0 and predecessor A, so D is inserted at index 1, giving
                // A,D,X,B,C. Dragging A from 0 to 2 gives predecessor C, which sits at index 2 in
                // X,B,C,D, so A is inserted at 3.
                if (pTo <= pFrom) {
                    pTo--;
                }

                LOG.v("- predecessor index.............", pTo);

                Task predecessor = visibleTasks.get(pTo);

                LOG.v("- predecessor id................", predecessor.getLabel());

                Long predecessorId = predecessor.getId();
                insertIndex = TaskUtil.getIndexOf(allTasks, predecessorId) + 1;
            }

            LOG.v("- insert index..................", insertIndex);

            allTasks.add(insertIndex, movedTask);

            // Sort orders are rewritten as a dense 0..n-1 sequence over the whole list, not only
            // the moved task.
            for (int taskIndex = 0; taskIndex < allTasks.size(); taskIndex++) {
                Task task = allTasks.get(taskIndex);
                task.setSortOrder(taskIndex);
            }

            for (Task task : allTasks) {
                getTaskManager().saveTask(task);
            }

            getTaskManager().setToManualSortingState();
            reloadTaskList();
        }
    }

    public void setEnabled(boolean pEnable) {
        mIsEnabled = pEnable;
    }

    /**
     * Common refresh entry point: re-runs the adapter's query, then updates list visibility,
     * paging, status and title-bar icons.
     */
    public void updateScreen() {
        updateTaskList();
        updateStatus();
    }

    private void updateTaskList() {
        mUnpagedItemsAdapter.reload();
        updateTaskListVisibility();
    }

    private void updateTaskListVisibility() {
        // The welcome view is shown only in portrait, with the tour enabled and no tasks at all in
        // the manager, whatever the current filter. The list is hidden only when a welcome view
        // exists and is being shown.
        boolean showWelcomeScreen = isPortrait() && getSettings().isTourEnabled() && getTaskManager().getAllCount() <= 0;
        if (mWelcomeScreen != null) {
            mWelcomeScreen.setVisibility(showWelcomeScreen ? View.VISIBLE : View.GONE);
        }
        mList.setVisibility(mWelcomeScreen != null && showWelcomeScreen ? View.GONE : View.VISIBLE);
    }

    private void callList() {
        // Call-list import uses the same attachment picker with the call-contact type; the import
        // count comes back through onTaskAttached.
        getMainActivity().getFragmentBuilder().showAttachmentFragment(null, FragmentBuilder.TaskAttachmentType.CALL_CONTACT, this);
    }

    /**
     * Portrait options menu: edit, filter, sort, call-list import and archive-done. The landscape
     * menu offers only filter and sort.
     */
    private TitleBarOptionsMenuFragment.OptionsMenuItem[] createOptionsPortrait() {
        TitleBarOptionsMenuFragment.OptionsMenuBuilder builder = new TitleBarOptionsMenuFragment.OptionsMenuBuilder(getId(), mActionListener);
        builder.addOption(ActionListener.Action.EDIT, R.string.HOME_Default_MI_TaskListAction_Edit, R.drawable.icon_edit_menu)
                .addOption(ActionListener.Action.FILTER, R.string.HOME_Default_MI_TaskListAction_Filter, R.drawable.icon_filter_menu)
                .addOption(ActionListener.Action.SORT, R.string.HOME_Default_MI_TaskListAction_Sort, R.drawable.icon_sort_menu)
                .addOption(ActionListener.Action.IMPORT, R.string.HOME_Default_MI_TaskListAction_CallList, R.drawable.icon_import_calls_menu)
                .addOption(ActionListener.Action.ARCHIVE, R.string.HOME_Default_MI_TaskListAction_ArchiveDoneTasks, R.drawable.icon_archive_menu);
        return builder.toArray();
    }

    private TitleBarOptionsMenuFragment.OptionsMenuItem[] createOptionsLandscape() {
        TitleBarOptionsMenuFragment.OptionsMenuBuilder builder = new TitleBarOptionsMenuFragment.OptionsMenuBuilder(getId(), mActionListener);
        builder.addOption(ActionListener.Action.FILTER, R.string.HOME_Default_MI_TaskListAction_Filter, R.drawable.icon_filter_menu).addOption(ActionListener.Action.SORT,
                R.string.HOME_Default_MI_TaskListAction_Sort, R.drawable.icon_sort_menu);
        return builder.toArray();
    }

    public int getListCount() {
        return mUnpagedItemsAdapter != null ? mUnpagedItemsAdapter.getCount() : 0;
    }

    @Override
    public boolean isActionEnabled(ActionListener.Action pAction) {
        boolean result;
        switch (pAction) {

            case FILTER:
                result = isPortrait() || !getTaskManager().isFilterDueTasksActive();
                break;

            case IMPORT:
            case SORT:
                result = true;
                break;

            case ARCHIVE:
                result = getTaskManager().getDoneCount() > 0;
                break;

            default:
                result = getListCount() > 0;
                break;
        }

        return result;
    }

    @Override
    protected void handleAction(ActionListener.Action pAction) {
        switch (pAction) {

            case FILTER:
                getController().displayFilterSelection();
                break;
            case IMPORT:
                callList();
                break;
            case SORT:
                getController().displaySortCriterionSelection();
                break;
            case ARCHIVE:
                archiveDoneTasks();
                break;
            case EDIT:
                getController().editList();
                break;
            default:
                break;
        }
    }

    private void archiveDoneTasks() {
        // Collects done tasks up front, since the same collection is removed from the adapter once
        // the user confirms with OK.
        final Collection<Task> doneTasks = getTaskManager().getTasksByStatus(TaskStore.FilterCriterion.DONE_ONLY, true);
        getController().archiveTasks(doneTasks, false, new ClickNotifier() {
            @Override
            public void onClick(ClickNotifier.ClickType pClickType) {
                if (pClickType == ClickNotifier.ClickType.OK) {
                    mUnpagedItemsAdapter.removeTasks(doneTasks);

                    // The archive help notice is shown once: the first-use flag is cleared before
                    // the notice is displayed.
                    if (getSettings().isArchiveFunctionFirstUse()) {
                        getSettings().saveIsArchiveFunctionFirstUse(false);
                        getNotificationController().show(OfficeNotificationControl.State.ARCHIVE_MENU_HELP_INFO);

                    }
                }
            }
        });
    }

    private boolean isFilterActive() {
        // In landscape an active due-task filter keeps the filters-active icon off even when other
        // filters are set.
        return getSortFilterStatus().filtersActive() && (isPortrait() || !getTaskManager().isFilterDueTasksActive());
    }

    private void onDisplayConfigurationUpdated() {
        updateTitleBarIcons();
        reloadTaskList();
    }

    private void updateTitleBarIcons() {
        if (getTitleBar() != null) {
            updateDueDateIcon();
            updateFilterIcon();
            updateSaiIcon();
        }
    }

    @Override
    protected void updateSaiIcon() {
        super.updateSaiIcon(true);
    }

    private void updateFilterIcon() {
        // The icon is inflated and added to the title bar's extra area once, then found by id and
        // reused on later calls.
        ViewGroup additionalButtonsArea = getTitleBar().getAdditionalButtonsArea();
        ImageView icon = (ImageView) additionalButtonsArea.findViewById(R.id.filters_active_icon);

        if (icon == null) {
            icon = (ImageView) mInflater.inflate(R.layout.filters_active_icon, null);
            additionalButtonsArea.addView(icon);
        }

        boolean splitMode = isSplitMode();
        boolean filter = isFilterActive();

        // Shown only when not in split mode and a filter is active; tapping it reopens the filter
        // selection.
        if (!splitMode && filter) {
            icon.setVisibility(View.VISIBLE);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pV) {
                    getController().displayFilterSelection();
                }
            });
        } else if (icon != null) {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the due-date reminder control with saved settings. In portrait an active due-task
     * filter is cleared first, then the task manager's due-task flag is set from the saved
     * selection. The control only gets a click listener when unread notifications exist, the
     * filter status is published, and the activity is told the title bar changed.
     */
    private void updateDueDateIcon() {
        TaskManager taskManager = getTaskManager();
        boolean hasUnreadNotifications = false;

        if (isPortrait() && taskManager.isFilterDueTasksActive()) {
            taskManager.setDueTasksActive(false);
        }

        boolean isSelected = getSettings().isDueDateFilterSelected();

        if (taskManager.getUnreadNotificationsCount() > 0) {
            hasUnreadNotifications = true;
        }

        taskManager.setDueTasksActive(isSelected);
        getTitleBar().setActiveReminderActiveClickListener(hasUnreadNotifications, isSelected,
                hasUnreadNotifications ? onDueDateFilterClickedListener : null);
        getTaskManager().setDueDateFilterActive(isSelected ? TaskManager.DueDateFilterStatus.ACTIVE_SELECTED : TaskManager.DueDateFilterStatus.ACTIVE_UNSELECTED);
        getMainActivity().onTitleBarStatusChanged(true);

        // Extra reload when the due-date filter is selected and there are no unread notifications.
        if (isSelected && !hasUnreadNotifications) {
            reloadTaskList();
        }
    }

    /**
     * Re-queries with the current filter, mapping archived-only to unarchived-only as
     * getFilterCriterion does, then refreshes the whole screen. With no adapter yet, only the
     * screen refresh runs.
     */
    private void reloadTaskList() {
        if (mUnpagedItemsAdapter != null) {
            TaskStore.FilterCriterion filterCriterion = getSortFilterStatus().filterCriterion;
            if (filterCriterion == TaskStore.FilterCriterion.ARCHIVED_ONLY) {
                mUnpagedItemsAdapter.setQuery(getTaskManager().createQuery(TaskStore.FilterCriterion.UNARCHIVED_ONLY));
            } else {
                mUnpagedItemsAdapter.setQuery(getTaskManager().createQuery(filterCriterion));
            }
        }
        updateScreen();
    }

    /**
     * Runs only in landscape, after onAfterViews, with both paging controls and paged adapter
     * present.
     */
    private void updatePaging() {

        if (!isPortrait() && mIsEnabled && mPagingCtrls != null && mPagedItemsAdapter != null) {

            LOG.invocation();

            int itemCount = mUnpagedItemsAdapter.getCount();

            LOG.v("- item count: ", itemCount);

            int pageSize = mApp.getRules().getListPageSize();

            LOG.v("- page size: ", pageSize);

            // If everything fits on one page (including an empty list), the controls are hidden
            // and the pager is reset to page 0 and dropped so it is recreated on the next
            // overflow.
            if (pageSize >= itemCount) {
                LOG.v("- hiding paging controls");
                mPagingCtrls.setVisibility(View.GONE);
                if (mPager != null) {
                    mPager.jumpToPage(0);
                    mPager = null;
                }
            } else {
                mPagingCtrls.setVisibility(View.VISIBLE);
                if (mPager == null) {
                    LOG.v("- creating new pager");
                    // A new pager is connected to the controls and decorator with the rule's page
                    // size; each page change scrolls the list back to its top.
                    mPager = Pager.connect(mPagingCtrls, mPagedItemsAdapter, pageSize);
                    mPager.setPagerListener(new Pager.PagerListener() {

                        @Override
                        public void onPagingChanged(Pager pPager) {
                            LOG.invocation();
                            mList.smoothScrollToPosition(0);
                        }
                    });
                } else {
                    int oldPageIndex = mPager.getPageIndex();
                    LOG.v("- old page index: ", oldPageIndex);
                    // Keeps the current page unless its first item is now past the end. Example:
                    // page size 10 on page 2 (first item 20). With 25 items it stays on page 2;
                    // with 18 items 20 >= 18, so it jumps to (18 - 1) / 10 = 1, the last page.
                    int firstItemOnPageIndex = (pageSize * oldPageIndex);
                    if (firstItemOnPageIndex >= itemCount) {
                        int newPageIndex = (itemCount - 1) / pageSize;
                        LOG.v("- new page index: ", newPageIndex);
                        mPager.jumpToPage(newPageIndex);
                    } else {
                        mPager.jumpToPage(oldPageIndex);
                    }
                }
            }
        }
    }

    /**
     * Replaces the adapter with a fresh one for the new mode, re-registers the paging observer and
     * wraps it again, then redraws the list. The new adapter re-runs the current query.
     */
    public void onScreenModeChanged(boolean pDragEnabled) {
        mUnpagedItemsAdapter = prepareAdapter(mList, pDragEnabled);
        mUnpagedItemsAdapter.registerDataSetObserver(mPagingUpdater);
        mPagedItemsAdapter = new PageableDecoratorAdapter(mUnpagedItemsAdapter);
        mList.setAdapter(mPagedItemsAdapter);
        mList.invalidate();
    }

    @Override
    public void onOpenItem(Task pItem) {
        // Marks the row as selected before the activity shows the task.
        mUnpagedItemsAdapter.setSelectedTask(pItem);
        getMainActivity().displayTask(pItem);
    }

    @Override
    public void onArchiveItem(Task pItem, ClickNotifier pNotifier) {
        // Archives the task before removing it from the adapter, without a confirmation dialog.
        getController().forceArchive(pItem, TaskStore.ArchiveStatus.ARCHIVED);
        mUnpagedItemsAdapter.removeTask(pItem);
    }

    @Override
    public void onDeleteItem(Task pItem, ClickNotifier pNotifier) {
        // The reminder is cleared before the task is deleted, then the row is removed from the
        // adapter.
        getReminderController().removeReminder(pItem);
        getTaskManager().deleteTask(pItem);
        mUnpagedItemsAdapter.removeTask(pItem);
    }

    /**
     * A task has been checked or unchecked.
     * 
     * @param pItem the task for which the checked status was changed.
     * 
     * @param pCheck {@code true} if the task has been checked, {@code false} if it has been unchecked.
     */
    @Override
    public void onItemCheckedChanged(Task pItem, boolean pCheck) {
        // Updates the alarm for the new checked state; the landscape undone-task status is then
        // recomputed.
        getReminderController().forceUpdateAlarm(pItem);
        updateUndoneTasksLandscapeStatus();
    }

    /**
     * Toggles the due-date filter from the clicked view's own selected state, so tapping a
     * selected control unselects it. It then reloads the list and refreshes the title bar and
     * options button.
     */
    private final View.OnClickListener onDueDateFilterClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View pV) {
            boolean selected = !pV.isSelected();

            getTaskManager().setDueDateFilterActive(selected ? TaskManager.DueDateFilterStatus.ACTIVE_SELECTED : TaskManager.DueDateFilterStatus.ACTIVE_UNSELECTED);
            onDisplayConfigurationUpdated();
            getMainActivity().onTitleBarStatusChanged(true);
            updateOptionsMenuButton();
        }
    };

    /**
     * Only the drop matters for reordering; intermediate drag positions are ignored.
     */
    @Override
    public void drag(int pFrom, int pTo) {
    }

    @Override
    public void drop(int pFrom, int pTo) {
        moveTask(pFrom, pTo);
    }

    @Override
    public void remove(int pIndex) {
    }

    /**
     * Repaints visible rows when a reminder notification is opened, without re-querying; it does
     * nothing once the view is destroyed.
     */
    private class ListInvalidater implements TaskReminderController.OnReminderNotificationListener {
        @Override
        public void onReminderNotificationOpened(TaskReminderController pReminderManager) {
            if (mList != null) {
                mList.invalidateViews();
            }
        }
    }

    private class PagingUpdater extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            updatePaging();
        }
    }

    /**
     * On data change, smoothly scrolls to the adapter's selected position when there is one and
     * the list still exists.
     */
    public class ToSelectedItemScroller extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            int pos = mUnpagedItemsAdapter.getSelectedPosition();
            if (mList != null && pos >= 0) {
                LOG.invocation();
                mList.smoothScrollToPosition(pos);
            }
        }
    }

    @Override
    public void onFilterStatusChangesSaved(TaskManager.SortAndFilterStatus pNewStatus) {
        onDisplayConfigurationUpdated();
    }

    @Override
    public void onSortingStatusChangesSaved(TaskManager.SortAndFilterStatus pNewSortingStatus) {
        onDisplayConfigurationUpdated();
    }

    @Override
    public void onTaskAttached(FragmentBuilder.TaskAttachmentType pAttachmentType, final Object pResult) {
        updateScreen();
        if (pAttachmentType == FragmentBuilder.TaskAttachmentType.CALL_CONTACT && pResult != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getNotificationController().show(OfficeNotificationControl.State.CALL_LIST_IMPORTED, null, "" + pResult);
                };
            }, 200);
        }

    }

    /**
     * Split mode gets an empty options menu. In landscape it also clears the left title-bar mode
     * and hides the options button and status, while landscape without split mode creates the side
     * icon.
     */
    private void updateTitleBarStatus(boolean pSplitMode) {
        if (pSplitMode) {
            getTitleBar().setOptionsMenu(new TitleBarOptionsMenuFragment.OptionsMenuItem[0]); // No options menu during split mode
        } else {
            getTitleBar().setOptionsMenu(isPortrait() ? createOptionsPortrait() : createOptionsLandscape());
        }

        boolean portrait = isPortrait();
        setMenuButton(portrait, false);

        if (!portrait) {
            if (pSplitMode) {
                mTitleBar.setLeftMode(null, 0);
                getTitleBar().hideOptionsMenuButton();
                getActionBar().hideStatus();
            } else {
                createSaiIcon();
            }
        }

        updateOptionsMenuButton();
    }

    @Override
    public void onSplitModeChanged(boolean isSplitMode, Task pTask) {

        mUnpagedItemsAdapter.setSelectedTask(pTask);

        updateTitleBarStatus(isSplitMode);

        if (getMainActivity().getNotificationController().isDisplayReminder()) {
            reloadTaskList();
        } else {
            if (mList != null) {
                mList.invalidateViews();
            }
            updateUndoneTasksLandscapeStatus();
            updateTitleBarIcons();
        }
    }

    /**
     * Skipped while detached or in portrait. The status shows the unpaged count, so in landscape
     * it counts every filtered task, not only the current page.
     */
    protected void updateLandscapeStatus() {
        if (isAdded() && !getMainActivity().isPortrait()) {
            TaskManager taskMan = mApp.getTaskManager();
            TaskStore.FilterCriterion filter = taskMan.getSortFilterStatus().filterCriterion;
            String dateStr = taskMan.getLastModifiedDateString();
            getActionBar().updateLandscapeStatus(mUnpagedItemsAdapter.getCount(), filter, dateStr);
        }
    }

    /**
     * Stores each reported call state in the volatile field read by updateAddAudioButton, then
     * re-evaluates the button.
     */
    private class AddAudioButtonStateUpdater extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            mPhoneState = state;
            updateAddAudioButton();
        }
    }

    /**
     * Starts idle, so the audio-note button can be enabled before the first call-state callback
     * arrives.
     */
    private volatile int mPhoneState = TelephonyManager.CALL_STATE_IDLE;
}
