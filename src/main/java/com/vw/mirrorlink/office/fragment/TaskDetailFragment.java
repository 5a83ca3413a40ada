/*
 * Shows one task's details and attachments, and turns taps on them into edits, calls, navigation
 * and reminder changes. buildViews has TaskDetailViewBuilder fill mContentHolder with mTask's
 * content, then wires the due-date view; refresh and display clear the holder and rebuild it. The
 * orientation callbacks set up the title bar: in portrait the title and done checkbox are
 * editable, while landscape acts as a split view with filter and sort options. onAttach adds the
 * fragment to task-manager and split-mode listener lists and onDetach removes it. The SAI result
 * handler is registered lazily in startGuidance and unregistered in onDestroy.
 */
package com.vw.mirrorlink.office.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.api.ActionListener;
import com.vw.mirrorlink.office.controller.FragmentBuilder;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.controller.TaskDetailViewBuilder;
import com.vw.mirrorlink.office.controller.TaskManager;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.dialog.custom.CreateTextNoteFragment;
import com.vw.mirrorlink.office.dialog.custom.TitleBarOptionsMenuFragment;
import com.vw.mirrorlink.office.event.OfficeNotificationControl;
import com.vw.mirrorlink.office.manager.principal.IntentManager;
import com.vw.mirrorlink.office.manager.sdk.dialog.DefaultModel;
import com.vw.mirrorlink.office.manager.sdk.dialog.NotionObserver;
import com.vw.mirrorlink.office.model.ContactDto;
import com.vw.mirrorlink.office.model.Location;
import com.vw.mirrorlink.office.model.Note;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.util.FileUtil;
import com.vw.mirrorlink.office.util.Observer;
import com.vw.mirrorlink.office.view.DueDateView;
import com.vw.mirrorlink.office.view.TitleBar;
import com.vw.mirrorlink.office.vw.CarController;
import com.vw.mirrorlink.sai.BaseAsyncSaiEventBusListener;
import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

import de.greenrobot.event.EventBus;
import de.tellero.sai.ResultException;
import de.tellero.sai.client.SAIListener;

/**
 * The task detail view displays the detail information of the task and its
 * attachments.
 */
@EFragment
public class TaskDetailFragment extends BaseFragment implements BaseFragment.OnTitleBarStatusChangedListener,
                                                                TaskManager.FilterChangesSavedListener,
                                                                TaskManager.SortChangesSavedListener,
                                                                TaskDetailViewBuilder.OnTaskBuilderListener,
                                                                FragmentBuilder.OnTaskAttachedListener,
                                                                MainActivity.OnSplitModeChangedListener {
    /**
     * Shared logger; most methods log their own invocation through it.
     */
    private static final LogHelper LOG = new LogHelper(TaskDetailFragment.class);

    /**
     * Injected only after the layout is inflated, so it is null before onAfterViews; display and
     * buildViews check for that.
     */
    @ViewById(R.id.task_detail_content_holder)
    protected LinearLayout mContentHolder;

    /**
     * The task passed in as a fragment argument. display and updateTask can replace it, and in
     * landscape it may be null when no task is selected.
     */
    @FragmentArg
    protected Task mTask;

    /**
     * Application object injected by AndroidAnnotations; it supplies the TaskStore, reminder
     * controller, car controller and network check used below.
     */
    @App
    protected OfficeApplication mApp;

    /**
     * Looked up by id in buildViews after each rebuild; stays null when the built content has no
     * due-date view, and every use checks for that.
     */
    private DueDateView mDueDateView;

    /**
     * Number of attachment views in the last build; the EDIT action is enabled only when this is
     * above zero.
     */
    private int mNumAttachments;

    /**
     * One handler instance per fragment, so the isRegistered checks in startGuidance and onDestroy
     * test the very object that was registered.
     */
    private final NavStartGuidanceResultHandler mNavResultHandler = new NavStartGuidanceResultHandler();

    @SystemService
    protected LayoutInflater mInflater;

    public Task getTask() {
        return mTask;
    }

    /**
     * Each add here is matched by a remove in onDetach; without that, a detached fragment would
     * still receive filter, sort and split-mode callbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        LOG.invocation();
        super.onAttach(activity);

        getTaskManager().addFilterListener(this);
        getTaskManager().addSortingListener(this);
        getMainActivity().addSplitModeListener(this);
    }

    @Override
    public void onDetach() {
        LOG.invocation();
        getTaskManager().removeFilterListener(this);
        getTaskManager().removeSortingListener(this);
        getMainActivity().removeSplitModeListener(this);

        // Leaving the detail view counts as reading the task's notification. The null check covers
        // landscape with no selected task.
        if (mTask != null && mTask.isNotificationUnread()) {
            mTask.setNotificationStatus(TaskStore.TaskNotificationStatus.READ);
        }

        // Listener removal runs before super.onDetach, while the fragment is still attached to its
        // activity.
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        LOG.invocation();
        super.onDestroy();

        // The handler is only registered when guidance was started at SAI API level above 2, so it
        // is unregistered only if the bus reports it as registered.
        EventBus saiBus = SaiClient.getInstance().getBus();
        if (saiBus.isRegistered(mNavResultHandler)) {
            saiBus.unregister(mNavResultHandler);
        }
    }

    /**
     * Swaps the shown task without recreating the fragment: it clears the old views, builds views
     * for the new task, then sets the title. Passing false keeps the title bar's dynamic button.
     */
    public void display(Task task) {
        // Before views are injected there is nothing to clear; buildViews also skips then, and
        // onAfterViews builds later with the stored task.
        if (mContentHolder != null) {
            mContentHolder.removeAllViews();
        }

        mTask = task;
        buildViews();
        onViewCreated(false);
    }

    @Override
    protected void onLandscapeViewCreated(View pView) {
        LOG.invocation();
        // True only when no task is selected, which clears the dynamic button instead of setting a
        // title.
        onViewCreated(mTask == null);

        getTitleBar().setBackgroundColor(getResources().getColor(R.color.bg_detail_view));
        getTitleBar().updateOptionButtons(true);
        // Landscape is always reported to the split-mode setup as split mode, so the filter, sort
        // and delete options are offered.
        onSplitModeChanged(true, mTask);
    }

    @Override
    protected void onPortraitViewCreated(View pView) {
        LOG.invocation();
        // Portrait needs a non-null mTask: the done checkbox below reads mTask.isDone() directly.
        onViewCreated(false);

        TitleBar titleBar = getTitleBar();

        titleBar.setEditable(true);
        titleBar.setOnTitleChangeListener(new TitleBar.OnTitleChangeListener() {
            @Override
            public void onTitleChanged(CharSequence pNewTitle, TitleBar pTitleBar) {
                // Every title change is stored at once; there is no separate save step.
                mTask.setLabel(pNewTitle.toString());
                mApp.getTaskStore().saveTask(mTask);
            }
        });

        titleBar.setOnDoneCheckBoxCheckedListener(mTask.isDone(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isTaskDone) {
                mTask.setDone(isTaskDone);
                // Saving first, then forcing the alarm update, keeps the reminder alarm in line
                // with the new done state, for example so a finished task's alarm is updated.
                mApp.getTaskStore().saveTask(mTask);
                mApp.getReminderController().forceUpdateAlarm(mTask);

                if (mDueDateView != null) {
                    // The due-date view is redrawn so it reflects the changed done state.
                    mDueDateView.refresh();
                }
            }
        });

        // Portrait always uses non-split mode, which selects the portrait options menu.
        onSplitModeChanged(false, mTask);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_detail_fragment;
    }

    /**
     * Called when all views are injected. (callback method of
     * AndroidAnnotations)
     */
    @AfterViews
    protected void onAfterViews() {
        // First build after injection; if display ran earlier it only stored the task, because the
        // holder was still null.
        buildViews();
    }

    /**
     * Callback method that gets called after the view has been created.
     */
    private void onViewCreated(boolean noTasks) {
        LOG.invocation();
        // The action bar is hidden; the fragment's title bar takes its place.
        getActionBar().setVisibility(View.GONE);
        TitleBar titleBar = getTitleBar();

        if (noTasks) {
            // With no task, the dynamic button is cleared. The title bar null check applies only
            // to the else branch, so this branch expects a title bar.
            titleBar.setDynamicButton(null, 0);
        } else if (titleBar != null && mTask != null) {
            titleBar.setTitle(mTask.getLabel());
        }
    }

    /**
     * Removes the soft keyboard
     * 
     * @param view
     */
    private void removeSoftKeyboard(View view) {
        if (view != null) {
            // Hiding the keyboard uses the window token of the clicked view, for example the back
            // button, so an open title edit does not leave the keyboard up.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private TitleBarOptionsMenuFragment.OptionsMenuItem[] createOptionsSplitLandscape() {
        // Options are tied to this fragment's id and mActionListener; each item's enabled state
        // comes from isActionEnabled, and a selection goes to handleAction.
        final TitleBarOptionsMenuFragment.OptionsMenuBuilder builder = new TitleBarOptionsMenuFragment.OptionsMenuBuilder(getId(), mActionListener);

        builder.addOption(ActionListener.Action.FILTER, R.string.HOME_Default_MI_TaskListAction_Filter, R.drawable.icon_filter_menu);
        builder.addOption(ActionListener.Action.SORT, R.string.HOME_Default_MI_TaskListAction_Sort, R.drawable.icon_sort_menu);
        // In landscape DELETE removes only the audio note, not the task; see handleAction.
        builder.addOption(ActionListener.Action.DELETE, R.string.HOME_Default_MI_TaskListAction_Delete_Audio, R.drawable.icon_delete_menu);
        return builder.toArray();
    }

    public TitleBarOptionsMenuFragment.OptionsMenuItem[] createOptionsPortrait() {
        // Portrait options act on the whole task: edit, send by email, and delete.
        final TitleBarOptionsMenuFragment.OptionsMenuBuilder builder = new TitleBarOptionsMenuFragment.OptionsMenuBuilder(getId(), mActionListener);

        builder.addOption(ActionListener.Action.EDIT, R.string.DETAILVIEW_Default_MI_TaskAction_Edit, R.drawable.icon_edit_menu);
        builder.addOption(ActionListener.Action.SHARE, R.string.DETAILVIEW_Default_MI_TaskAction_SendViaEmail, R.drawable.icon_email_menu);
        builder.addOption(ActionListener.Action.DELETE, R.string.DETAILVIEW_Default_MI_TaskAction_Delete, R.drawable.icon_delete_menu);
        return builder.toArray();
    }

    @Override
    public void onTitleBarStatusChanged() {
        // Any title bar status change re-syncs the filter icon, the options button and the SAI
        // icon.
        updateFilterButtonStatus();
        updateOptionsMenuButton();
        updateSaiIcon();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActionEnabled(ActionListener.Action action) {
        // Worked case: in landscape, a task whose audio note entry exists but whose file is
        // missing disables DELETE; in portrait DELETE is enabled for any task. Because && binds
        // tighter than ||, the file check applies only outside portrait.
        switch (action) {
            case FILTER:
                // Filter selection is disabled while the due-tasks-only filter is active.
                return !getTaskManager().isFilterDueTasksActive();
            case EDIT:
                return mNumAttachments > 0;
            case SHARE:
                // Sending is offered only while the task's contact is not deleted; mTask must be
                // non-null here.
                return !ContactDto.isContactDeleted(mTask.getContact(), getMainActivity());
            case DELETE:
                return isPortrait() || mTask.hasAttachment(TaskStore.FilterType.AUDIO_NOTE) && FileUtil.existsPath(mTask.getAudioNote().getAudioFile());
            default:
                return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleAction(ActionListener.Action action) {
        switch (action) {
            case FILTER:
                getController().displayFilterSelection();
                break;
            case EDIT:
                getController().displayEditTask(mTask);
                break;
            case SHARE:
                // Sharing needs a network; offline, a network error notification is shown instead
                // of sharing.
                if (mApp.getAndroidUtil().isNetworkOnline()) {
                    getMainActivity().shareTask(mTask);
                } else {
                    getNotificationController().show(OfficeNotificationControl.State.NETWORK_ERROR);
                }

                break;
            case DELETE:
                if( isPortrait() ) {
                    // Portrait deletes the whole task through the controller.
                    getController().deleteTask(mTask, true, null);
                } else {
                    // Landscape removes only the audio note, stores the change with update, then
                    // rebuilds the views so the attachment disappears.
                    mTask.deleteAudioNote();
                    mTask.update();
                    refresh();
                }

                break;
            case SORT:
                getController().displaySortCriterionSelection();
                break;

            default:
                break;
        }
    }

    /**
     * Start a call intent.
     */
    public void call(String number) {
        // Outside portrait, the call is placed only when the Bluetooth audio reports a headset;
        // otherwise isBluetoothConnected is invoked and no intent starts. ACTION_CALL dials at
        // once rather than opening the dialer.
        if (!isPortrait() && !getMainActivity().getBluetoothAudio().isConnectedToHeadset()) {
            getMainActivity().isBluetoothConnected();
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        }
    }

    /**
     * Navigate to the location, via the car's navigation if MirrorLink is
     * connected, otherwise with a geo intent.
     */
    public void navigateTo(Location pLocation) {
        // The checks run in a fixed order and the first failing one picks the notification: car
        // link, SAI link, navigation in the car, brand, restricted mode, then already-running
        // guidance. If every check passes, guidance starts directly.
        LOG.invocation();

        // Held in final locals so the confirmation observer below can capture them.
        final double lat = pLocation.getLatitude();
        final double lng = pLocation.getLongitude();
        CarController carController = getMainActivity().getCarController();

        if (carController.isMirrorLinkConnected()) {
            if (carController.isSaiConnected()) {
                if (!carController.getSaiConductor().isNavInCar()) {
                    LOG.v("- navigation not available");
                    // navigation is not available in the car
                    getNotificationController().show(OfficeNotificationControl.State.SAI_NO_NAV);
                } else if (!carController.isBrandVolkswagen()) {
                    LOG.v("- not a VW");
                    // restricted because only available for Volkswagen vehicles
                    getNotificationController().show(OfficeNotificationControl.State.SAI_BRAND);
                } else if (carController.isRestrictedMode()) {
                    LOG.v("- restricted mode");
                    // available but restricted by car settings
                    getNotificationController().show(OfficeNotificationControl.State.SAI_RESTRICTED_CHILD);
                } else if (carController.isCarNavRunning()) {
                    LOG.v("- already running");
                    // car's navigation is currently already running
                    getNotificationController().show(OfficeNotificationControl.State.ML_NAVIGATE, new NotionObserver<DefaultModel>() {
                        @Override
                        public void inform(DefaultModel model, int key) {
                            // Only the first dialog button confirms and restarts guidance; any
                            // other key leaves the running navigation alone.
                            if (key == R.id.button_dialog_default_one) {
                                // Longitude comes first, matching startGuidance's parameter order.
                                startGuidance(lng, lat);
                            }
                        }
                    });
                } else {
                    startGuidance(lng, lat);
                }
            } else {
                LOG.v("- SAI not connected");
                // With the car linked but SAI not connected, the SAI flow notification is shown
                // instead of navigating.
                getNotificationController().showSaiFlow(OfficeNotificationControl.State.SAI_FLOW_APP_RESTRICTED);
            }
        } else {
            LOG.v("- MirrorLink not connected");
            IntentManager intentManager = new IntentManager(getActivity());
            // Without a car link, the phone's own map app handles the coordinates through a geo
            // intent.
            intentManager.startGeoIntent(lat, lng);
        }
    }

    // Start navigation guidance using SAI
    private void startGuidance(double lng, double lat) {
        try {
            LOG.v("Starting nav guidance to ", lat, "/", lng);
            SaiClient sai = SaiClient.getInstance();
            EventBus saiBus = sai.getBus();
            // API levels above 2 report the start result as a bus event, so the handler is needed
            // only there. The isRegistered check stops repeated calls from registering it twice.
            final int saiApiLevel = mApp.getCarController().getSaiConductor().getApiLevel();

            LOG.v("- SAI api level: ", saiApiLevel);
            if (saiApiLevel > 2 && !saiBus.isRegistered(mNavResultHandler)) {
                LOG.v("- registering event handler for NavStartGuidanceResult");
                saiBus.register(mNavResultHandler);
            }

            // Stop any running guidance before starting the new one.
            SaiClient.getInstance().getClient().nav_StopGuidance();
            // The result code is only logged; the outcome arrives later through the bus handler
            // when one is registered.
            final int navStartResult = SaiClient.getInstance().getClient().nav_StartGuidance(lng, lat);
            LOG.v("- result: ", navStartResult);
        } catch (ResultException re) {
            LOG.e("Caught result exception while trying to start guidance: ", re);
            LOG.e("Result exception code: ", re.getResultCode());
        } catch (Exception e) {
            LOG.e("Caught exception while trying to start guidance: ", e);
        }
    }

    public int getActiveRemindersCount() {
        // Counts tasks matching the due-tasks-only criterion, as reported by the task manager.
        return getTaskManager().getTasksCountByStatus(TaskStore.FilterCriterion.DUE_TASKS_ONLY);
    }

    private boolean isFilterActive() {
        // Example: in landscape with the due-tasks-only filter on, this gives false even when
        // filters are active, so the filter icon is hidden.
        return getSortFilterStatus().filtersActive() && (isPortrait() || !getTaskManager().isFilterDueTasksActive());
    }
    /**
     * Refresh of the screen.
     */
    public void refresh() {
        LOG.invocation();
        // Unlike display, this does not check mContentHolder for null, so it must run after views
        // are injected.
        mContentHolder.removeAllViews();
        buildViews();
        updateFilterButtonStatus();
    }

    /**
     * The icon is inflated once into the title bar's extra button area and found by id on later
     * calls. When not needed it is hidden, not removed, and its click listener is reset on each
     * call.
     */
    private void updateFilterButtonStatus() {
        ViewGroup buttonsArea = getTitleBar().getAdditionalButtonsArea();
        ImageView filtersIcon = (ImageView) buttonsArea.findViewById(R.id.filters_active_icon);

        if (isLandscape() && isFilterActive()) {
            if (filtersIcon == null) {
                // Inflated with no parent, so the root layout parameters in the XML are not
                // applied until addView gives it default ones.
                filtersIcon = (ImageView) mInflater.inflate(R.layout.filters_active_icon, null);
                buttonsArea.addView(filtersIcon);
            }
            filtersIcon.setVisibility(View.VISIBLE);
            filtersIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pV) {
                    getController().displayFilterSelection();
                }
            });
        } else if (filtersIcon != null) {
            filtersIcon.setVisibility(View.GONE);
        }
    }

    private void buildViews() {
        LOG.invocation();

        // Nothing is built until both a task and the injected holder exist; otherwise
        // mNumAttachments keeps its old value.
        if (mTask != null && mContentHolder != null) {
            TaskDetailViewBuilder.StatefulBuilder builder = new TaskDetailViewBuilder(getActivity(), this).build(mTask, mContentHolder);

            // offer adding a due date if the task has none (not in landscape)
            if (mTask.getDue() == null && !isLandscape()) {
                View addDueDateView = mInflater.inflate(R.layout.add_attachment, null);

                TextView label = (TextView) addDueDateView.findViewById(R.id.add_attachment_label);
                label.setText(R.string.DETAILVIEW_Default_LI_TaskNote_Action_AttachDueDate);
                ViewUtil.setThesisLightFont(label);
                ((ImageView) addDueDateView.findViewById(R.id.add_attachment_icon)).setImageResource(R.drawable.btn_detail_add_reminder);
                addDueDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View pV) {
                        editDueDate();
                    }
                });

                mContentHolder.addView(addDueDateView);
                mInflater.inflate(R.layout.separator, mContentHolder);
            }

            // The due-date view comes from the builder's content; if the builder made none, the
            // reminder wiring below is skipped.
            mDueDateView = (DueDateView) mContentHolder.findViewById(R.id.due_date);

            if (mDueDateView != null) {
                // Only outside landscape is the view clickable; the label handler also opens the
                // editor only then.
                mDueDateView.setClickable(!isLandscape());
                mDueDateView.setOnDueDateClickListener(new DueDateView.OnDueDateClickListener() {
                    @Override
                    public void onDueDateLabelClicked(DueDateView dueDateView) {
                        dueDateView.refresh();

                        if (!isLandscape()) {
                            editDueDate();
                        }
                    }

                    @Override
                    public void onDueDateIconClicked(DueDateView dueDateView) {
                        // An active reminder is switched off. Otherwise a done task or an invalid
                        // due date is deactivated, and the editor opens outside landscape, instead
                        // of being activated. Any other task has its reminder toggled on. After a
                        // change, the view is updated and split-mode listeners are notified.
                        if (dueDateView.isActivated()) {
                            // Deactivate
                            getReminderController().deactivateReminder(mTask);
                            updateTask(mTask);
                            getMainActivity().notifySplitModeChange();
                        } else {
                            boolean isDone = mTask.isDone();
                            if (isDone || mTask.isDueDateInvalid()) {
                                getReminderController().deactivateReminder(mTask);

                                if (!isLandscape()) {
                                    editDueDate();
                                }
                            } else {
                                // Activate
                                getReminderController().toggleReminder(mTask);
                                updateTask(mTask);
                                getMainActivity().notifySplitModeChange();
                            }
                        }
                    }
                });

                // First sync of the due-date view with the task after a build.
                updateTask(mTask);
            }

            // Taken from the builder so EDIT reflects the views just built.
            mNumAttachments = builder.getAttachmentViews().size();
        }
    }

    /**
     * Update the display of the task.
     */
    private void updateTask(Task task) {
        LOG.invocation();
        mTask = task;

        // The due-date view is shown only for a task with a due date; nothing here hides it when
        // there is none.
        boolean isDueVisible = (mDueDateView != null && task != null && task.getDue() != null);

        if (isDueVisible) {
            mDueDateView.setVisibility(View.VISIBLE);
            mDueDateView.setTask(task);
        }

        // An active reminder on screen counts as the notification being read.
        if (mTask != null && mDueDateView != null && mDueDateView.isActivated()) {
            mTask.setNotificationStatus(TaskStore.TaskNotificationStatus.READ);
        }
    }

    private void editDueDate() {
        // Opens the due-date editor for the current task through the controller.
        getController().displayDueDate(mTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFilterStatusChangesSaved(TaskManager.SortAndFilterStatus status) {
        LOG.invocation();
        // Saved filter changes can switch the filter icon on or off.
        updateFilterButtonStatus();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSortingStatusChangesSaved(TaskManager.SortAndFilterStatus status) {
        LOG.invocation();
        // Handled the same way as filter changes: only the filter icon is re-synced.
        updateFilterButtonStatus();
    }

    public void showEditTextNoteFragment() {
        // The note fragment is prefilled with the existing note text, so the task must have a
        // note. Its observer writes the edited text back, stores it with update, and rebuilds the
        // views.
        final CreateTextNoteFragment createTextNoteFragment = (CreateTextNoteFragment) getMainActivity().getFragmentBuilder().buildAttachmentFragment(
                FragmentBuilder.TaskAttachmentType.NOTE);
        createTextNoteFragment.setEditString(mTask.getNote().getContent());
        createTextNoteFragment.setObserver(new Observer<String>() {
            @Override
            public void onUpdate(String content) {
                Note note = mTask.getNote();
                note.setContent(content);
                note.update();

                refresh();
            }
        });

        getController().display(createTextNoteFragment);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEditMode() {
        // The detail view reports read-only mode to the view builder.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActionButtonClicked(FragmentBuilder.TaskAttachmentType filterType, Object value) {
        // The value's type depends on the attachment type: a Location for LOCATION and a phone
        // number String for CONTACT, since the casts below expect those.
        switch (filterType) {
            case NOTE:
                // The note editor opens only in portrait; in landscape a note tap does nothing.
                if (isPortrait()) {
                    showEditTextNoteFragment();
                }
                break;

            case LOCATION:
                navigateTo((Location) value);
                break;

            case CONTACT:
                call((String) value);
                break;

            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttachButtonClicked(FragmentBuilder.TaskAttachmentType type) {
        // Passing this fragment as the listener makes onTaskAttached rebuild the views once an
        // attachment is added.
        getMainActivity().getFragmentBuilder().showAttachmentFragment(mTask, type, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTaskAttached(FragmentBuilder.TaskAttachmentType type, Object pResult) {
        LOG.invocation();
        // Rebuilds so the new attachment and the attachment count show up.
        refresh();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSplitModeChanged(boolean isSplitMode, Task pSelectedTask) {
        LOG.invocation();
        // Portrait gets a translucent bar and a back button that hides the keyboard before going
        // back. Landscape gets the filter icon and the menu button. Both then set their options
        // and redraw the due-date view.
        boolean isPortrait = isPortrait();

        TitleBar titleBar = getTitleBar();
        titleBar.setBackgroundResource(isPortrait ? R.drawable.black_25pct : R.drawable.black);

        if (!isPortrait) {
            updateFilterButtonStatus();
        }

        if (isPortrait) {
            titleBar.setFullMode(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeSoftKeyboard(view);
                    getMainActivity().getFragmentController().goBack();
                }
            }, R.drawable.btn_offboard_back);
        } else {
            setMenuButton(false, isSplitMode);
        }

        setTitleBarOptions(titleBar, isSplitMode);

        if (mDueDateView != null) {
            mDueDateView.refresh();
        }
    }

    private void setTitleBarOptions(TitleBar titleBar, boolean isSplitMode) {
        // Landscape outside split mode gets an empty options array, so no menu items appear.
        // Portrait gets the task options whatever the split flag is.
        if (!isPortrait()) {
            if (isSplitMode) {
                titleBar.setOptionsMenu(createOptionsSplitLandscape());
            } else {
                titleBar.setOptionsMenu(new TitleBarOptionsMenuFragment.OptionsMenuItem[0]);
            }
        } else {
            titleBar.setOptionsMenu(createOptionsPortrait());
        }

        // The options button is updated after each new menu so it matches the items just set.
        updateOptionsMenuButton();
    }
    /**
     * Helper class to receive NavStartGuidance result events from SAI API levels above 2
     */
    private class NavStartGuidanceResultHandler extends BaseAsyncSaiEventBusListener {
        @Override
        protected void onSaiEvent(TransmittingTerm.MirrorTrunk pEvent, TransmittingTerm pSaiState) {
            // Only start-guidance result events are handled; all other SAI events are ignored.
            // Success and confirmation requests are logged, and other results fall to the empty
            // default case.
            if (pEvent == TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_START_GUIDANCE) {
                final SAIListener.Nav_StartGuidanceResultEnumeration result = pSaiState.getNavStartGuidanceResult();
                LOG.v("Got nav start guidance result event: ", result);
                switch (result) {
                    case SUCCESSFUL:
                    case CONFIRMATION_REQUESTED:
                        LOG.v("- nav start guidance was successful or confirmation requested");
                        break;

                    default:
                }
            }
        }
    }
}
