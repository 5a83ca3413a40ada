/*
 * Lists archived tasks from the app's task store and lets the user restore or delete them one at a
 * time, or delete all of them from the title bar options menu. In either orientation,
 * initComponents rebuilds the adapter from the store, turns on fling actions for archived rows,
 * registers this fragment as the row listener and attaches the options menu. Each row action first
 * changes the task through the controller or task manager and then drops the row from the adapter,
 * which keeps the list in step with the store.
 */
package com.vw.mirrorlink.office.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.adapter.ArchiveScreenAdapter;
import com.vw.mirrorlink.office.api.ActionListener.Action;
import com.vw.mirrorlink.office.api.ClickNotifier;
import com.vw.mirrorlink.office.api.ClickNotifier.ClickType;
import com.vw.mirrorlink.office.controller.TaskManager.SortCriterion;
import com.vw.mirrorlink.office.dialog.base.BaseFragment;
import com.vw.mirrorlink.office.dialog.custom.TitleBarOptionsMenuFragment.OptionsMenuBuilder;
import com.vw.mirrorlink.office.dialog.custom.TitleBarOptionsMenuFragment.OptionsMenuItem;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore.ArchiveStatus;
import com.vw.mirrorlink.office.model.TaskStore.FilterCriterion;
import com.vw.mirrorlink.office.model.TaskStore.FilterType;
import com.vw.mirrorlink.office.view.TaskItemView.OnTaskItemActionListener;
import com.vw.mirrorlink.office.view.TitleBar;

import java.util.HashSet;
import java.util.List;

@EFragment
public class ArchiveScreenFragment extends BaseFragment implements OnTaskItemActionListener {

    @App
    protected OfficeApplication mApp;

    @FragmentArg
    protected HashSet<FilterType> mFilterTypes;

    @FragmentArg
    protected FilterCriterion mFilterCriterion;

    @FragmentArg
    protected SortCriterion mSortCriterion = null;

    @FragmentArg
    protected boolean mSortAscending = true;

    private ListView mList;

    private ArchiveScreenAdapter mAdapter;

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.archived_tasks_list_fragment;
    }

    @Override
    protected void onPortraitViewCreated(final View view) {
        initComponents(view);
    }

    @Override
    protected void onLandscapeViewCreated(final View view) {
        initComponents(view);
    }

    /**
     * Both orientation callbacks call this with the view that was just inflated. Each call loads
     * the tasks from the store again and replaces the adapter and the options menu, so no list
     * state survives a rotation.
     */
    private void initComponents(final View pView) {
        mList = (ListView) pView.findViewById(R.id.archived_tasks_list);
        // A divider height of zero removes the ListView's own separator lines between rows.
        mList.setDividerHeight(0);
        final List<Task> tasks = loadTasks();

        mAdapter = new ArchiveScreenAdapter(getActivity(), tasks, mList);
        mAdapter.setOnFlingActionsEnabled(true, ArchiveStatus.ARCHIVED);
        mAdapter.setOnTaskItemActionListener(this);

        mList.setAdapter(mAdapter);
        getTitleBar().setOptionsMenu(createOptionsMenu());
        getTitleBar().showOptionsMenuButton();
    }

    @AfterInject
    protected void onAfterInject() {
        // This runs after injection, so a sort criterion passed as a fragment argument is kept,
        // and only a null falls back to creation date.
        if (mSortCriterion == null) {
            mSortCriterion = SortCriterion.BY_CREATION_DATE;
        }
    }

    @AfterViews
    protected void afterViews() {
        hideDecoration();
       final TitleBar titleBar = getTitleBar();
        titleBar.setTitle(getString(R.string.DRAWER_Default_LI_NavigateTo_Archive));

        showTitleBar();
        closeMenu();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private List<Task> loadTasks() {
        // Only tasks with archived status are fetched, whatever the filter arguments say.
        return mApp.getTaskStore().getTasksByStatus(FilterCriterion.ARCHIVED_ONLY, true);
    }

    @Override
    public void onOpenItem(final Task pTask) {

    }

    @Override
    public void onArchiveItem(final Task pTask, final ClickNotifier pClickNotifier) {
        // The task is forced back to UNARCHIVED, and its row is then removed because this list
        // shows only archived tasks.
        getController().forceArchive(pTask, ArchiveStatus.UNARCHIVED);
        mAdapter.removeTask(pTask);
    }

    @Override
    public void onDeleteItem(final Task pTask, final ClickNotifier pClickNotifier) {
        getTaskManager().deleteTask(pTask);
        mAdapter.removeTask(pTask);
    }

    @Override
    public void onItemCheckedChanged(final Task pTask, final boolean pChecked) {
        // Checking or unchecking a row makes the reminder controller recompute that task's alarm.
        mApp.getReminderController().forceUpdateAlarm(pTask);
    }

    @Override
    public boolean isActionEnabled(Action pAction) {

        // The answer does not depend on which action is asked about: every action counts as
        // enabled exactly when the list has at least one row, and an empty archive reports every
        // action as disabled.
        return mList.getCount() > 0;
    }

    @Override
    public OptionsMenuItem[] createOptionsMenu() {
        // The menu is keyed by this fragment's id and reports choices to mActionListener. It
        // offers EDIT and DELETE, the two cases handleAction switches on.
        final OptionsMenuBuilder menuBuilder = new OptionsMenuBuilder(getId(), mActionListener);

        menuBuilder.addOption(Action.EDIT, R.string.GENERAL_Default_BTN_Action_Edit, R.drawable.icon_edit_menu);

        menuBuilder.addOption(Action.DELETE, R.string.GENERAL_Default_BTN_Action_DeleteAll, R.drawable.icon_delete_menu);

        return menuBuilder.toArray();
    }

    @Override
    protected void close() {
        closeMenu();
    }

    @Override
    protected void handleAction(Action pAction) {

        switch (pAction) {

        case EDIT:
            getController().displayEditArkiveTasks();
            break;

        case DELETE:
            // Every task currently held by the adapter is handed to the controller in one call.
            getController().deleteTasks(mAdapter.getTasks(), false, new ClickNotifier() {

                @Override
                public void onClick(ClickType pClick) {
                    // Only an OK click changes the list: the adapter reloads and then removes
                    // every task it holds, which leaves the list empty. Any other click type
                    // leaves the rows as they are.
                    if (pClick == ClickType.OK) {
                        mAdapter.reload();
                        mAdapter.removeTasks(mAdapter.getTasks());

                    }

                }
            });
            break;
        }
    }
}
