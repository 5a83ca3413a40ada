/*
 * Base list adapter for task rows: subclasses supply the tasks through loadTasks, and reload
 * copies them into an internal list under its lock, then notifies the list. getView reuses or
 * builds a TaskItemView and fills it from one shared status object, which is adjusted for each row
 * just before it is applied. Open, archive, delete and check actions from the rows go to an
 * outside listener; a confirmed archive or delete also drops the task from this adapter. Swipe
 * states are kept by task id so that recycled views show the right state.
 */
package com.vw.mirrorlink.office.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.vw.mirrorlink.office.api.ClickNotifier;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.model.Contact;
import com.vw.mirrorlink.office.model.ContactDto;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.view.TaskItemView;
import com.vw.mirrorlink.office.view.TaskItemView_;
import com.vw.mirrorlink.util.LogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class TaskItemAdapter extends BaseAdapter implements TaskItemView.OnTaskItemActionListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		TaskItemView.OnSwipeStatusChangedListener {
	private static final LogHelper LOG = new LogHelper(TaskItemAdapter.class);
	/**
	 * Fling actions are enabled only when this flag, portrait orientation and the caller's request
	 * all hold.
	 */
	private final boolean FLING_OPTION_ENABLED = true;

	/**
	 * A single instance shared by all rows; getView sets isSelected and the other per-row fields
	 * before it is passed to each view.
	 */
	protected TaskItemView.TaskItemStatus status;
	protected TaskItemView.OnTaskItemActionListener mActionListener;
	/**
	 * Selection is kept by task id, not by position, so it survives reloads and removals.
	 */
	private volatile Long mSelectedTaskId;
	private final List<Task> mTasks;
	private final Context mContext;
	private final ListView mListView;
	private final MainActivity mMainActivity;

	public TaskItemAdapter(Context context, ListView listView) {
		LOG.invocation();
		mContext = context;
		mMainActivity = (MainActivity) mContext;
		mListView = listView;

		mTasks = new LinkedList<Task>();
		status = new TaskItemView.TaskItemStatus();
		// Must be set before setOnFlingActionsEnabled below, which reads isLandscape.
		status.isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		status.isCheckboxEnabled = true;
		mSelectedTaskId = null;
		setOnFlingActionsEnabled(false,TaskStore.ArchiveStatus.ARCHIVED);
		initListView();
		// Runs before any subclass constructor body, so loadTasks overrides see their own fields
		// still unassigned.
		reload();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		view.setSelected(true);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		parent.setSelected(false);		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		view.setSelected(true);
		// The list may hold a paging adapter around this one, so the task is taken from the list.
		mActionListener.onOpenItem((Task) parent.getItemAtPosition(position));
	}
	
	private void initListView() {
		mListView.setOnItemClickListener(this);
		mListView.setOnItemSelectedListener(this);
	}
	
	public void setOnTaskItemActionListener(TaskItemView.OnTaskItemActionListener pListener) {
		mActionListener = pListener;
	}
	
	public void setEditModeEnabled(boolean isEditModeEnabled) {
		status.isInEditMode = isEditModeEnabled;
		// The row checkboxes are switched off while edit mode is on.
		status.isCheckboxEnabled = !isEditModeEnabled;
	}

	public void setDragEnabled(boolean dragEnabled) {
		status.isDragEnabled = dragEnabled;
	}

	public void setOnFlingActionsEnabled(boolean enabled, TaskStore.ArchiveStatus archiveCommandStatus) {
		status.isFlingEnabled = FLING_OPTION_ENABLED && !status.isLandscape && enabled;
		status.archiveCommand = archiveCommandStatus;
	}
	
	public void setSelectedTask(Task task) {
		LOG.invocation();
		mSelectedTaskId = (task != null) ? task.getId() : null;
	}
	
	public void removeTasks(Collection<Task> tasks) {
		LOG.invocation();
		mTasks.removeAll(tasks);
		notifyDataSetChanged();
	}
	
	public int getSelectedPosition() {
		final Long selectedTaskId = mSelectedTaskId;
		if (selectedTaskId != null) {
			// Linear search by id; the result is an index into this adapter's own list, and -1
			// means no selection or a selected task that is no longer listed.
			for (int taskIndex = 0; taskIndex < mTasks.size(); taskIndex++) {
				if (selectedTaskId.equals(mTasks.get(taskIndex).getId())) {
					return taskIndex;
				}
			}
			return -1;
		}
		return -1;
	}
	
	@Override
	public void onOpenItem(Task task) {
		setSelectedTask(task);
		if (mActionListener != null) {
			mActionListener.onOpenItem(task);
		}
	}
	
	@Override
	public void onArchiveItem(final Task task, final ClickNotifier notifier) {
		if (mActionListener != null) {
			mActionListener.onArchiveItem(task,
					new ClickNotifier() {
						@Override
						public void onClick(ClickNotifier.ClickType type) {
							if (notifier != null) {
								notifier.onClick(type);
							}
							if (type == ClickNotifier.ClickType.OK) {
								deleteTaskFromAdapter(task);
							}
						}
					});
		}
	}
	
	@Override
	public void onDeleteItem(final Task task, final ClickNotifier notifier) {
		if (mActionListener != null) {
			mActionListener.onDeleteItem(task,
					new ClickNotifier() {
						@Override
						public void onClick(ClickNotifier.ClickType type) {
							if (notifier != null) {
								notifier.onClick(type);
							}
							if (type == ClickNotifier.ClickType.OK) {
								deleteTaskFromAdapter(task);
							}
						}
					});
		}
	}
	
	private void deleteTaskFromAdapter(Task task) {
		LOG.invocation();
		mTasks.remove(task);
		notifyDataSetChanged();
	}
	
	@Override
	public void onItemCheckedChanged(Task task, boolean isChecked) {
		if (mActionListener != null) {
			mActionListener.onItemCheckedChanged(task, isChecked);
		}
		// The whole list is reloaded after a check change, since the set of loaded tasks may
		// depend on the checked state.
		reload();
	}

	public void reload() {
		LOG.invocation();
		final List<Task> tasks = loadTasks();
		synchronized (mTasks) {
			mTasks.clear();
			mTasks.addAll(tasks);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Removes, in place, the tasks whose contact ContactDto reports as deleted, and returns the
	 * same list. The loop runs over a copy so that removing from taskList does not disturb the
	 * iteration.
	 */
	public List<Task> updateContact(List<Task> taskList) {
		List<Task> taskListNew = new ArrayList<Task>();
		taskListNew.addAll(taskList);
		for (Task task : taskListNew) {
			Contact contact = task.getContact();
			if (null != contact) {
				if (ContactDto.isContactDeleted(contact, mMainActivity)) {
					taskList.remove(task);
				}
			}
		}
		return taskList;
	}

	@Override
	public int getCount() {
		synchronized (mTasks) {
			return mTasks.size();
		}
	}

	@Override
	public Task getItem(int position) {
		synchronized (mTasks) {
			return mTasks.get(position);
		}
	}

	@Override
	public long getItemId(int pPosition) {
		// The id is the row position, so it does not follow a task when the list changes.
		return pPosition;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public List<Task> getTasks() {
		// A copy, so callers cannot change the adapter's list.
		return new ArrayList<Task>(mTasks);
	}

	protected abstract List<Task> loadTasks();

	@Override
	public View getView(int position, View recycleView, ViewGroup parentView) {
		Task task = getItem(position);
		
		TaskItemView itemView = (TaskItemView) recycleView;
		if (itemView == null) {
			itemView = TaskItemView_.build(parentView.getContext());
			itemView.setOnSwipeStatusChangedListener(this);
		} 

		// The subclass hook runs before the selection flag is set, so it cannot change isSelected.
		updateStatus(itemView, task);
		final Long selectedTaskId = mSelectedTaskId;
		status.isSelected = selectedTaskId != null && selectedTaskId.equals(task.getId());
		itemView.setTaskInfo(task, getSwipeStatus(task), status, this);
		return itemView;
	}

	/**
	 * This method is called every time the adapter is asked for a view.
	 * Depending on the type of TaskItemAdapter the status of the
	 * TaskItemView, e.g. isSelectable, is set here.
	 * 
	 * It can be overridden to adapt the status to custom requirements.
	 */
	protected void updateStatus(TaskItemView itemView, Task task) {
		// by default prepare for normal display of task info
		status.isSelectable = true;
		status.isMarked = false;
		status.numTasks = mTasks.size();
	}

	public void removeTask(Task task) {
		// Clears any remembered swipe state so that a task with the same id does not reappear
		// swiped.
		mSwipeStatusList.remove(task.getId());
		mTasks.remove(task);
		notifyDataSetChanged();
	}

	Map<Long, TaskItemView.SwipeStatus> mSwipeStatusList = new HashMap<Long, TaskItemView.SwipeStatus>();

	@Override
	public void onSwipeStatusChanged(Task task, TaskItemView.SwipeStatus swipeStatus) {
		// Only the two action-revealed states are stored; any other state removes the entry, so
		// getSwipeStatus returns NORMAL for it.
		switch (swipeStatus) {
		case RIGHT_ACTION_VISIBLE:
		case LEFT_ACTION_VISIBLE:
			mSwipeStatusList.put(task.getId(), swipeStatus);
			break;
		default:
			mSwipeStatusList.remove(task.getId());
			break;
		}
	}

	public TaskItemView.SwipeStatus getSwipeStatus(Task task) {
		return mSwipeStatusList.containsKey(task.getId()) ? mSwipeStatusList
				.get(task.getId()) : TaskItemView.SwipeStatus.NORMAL;
	}
}
