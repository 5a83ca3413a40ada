/*
 * Task list adapter for edit mode, where tapping an item marks or unmarks it instead of opening
 * it. Marks live in a set that each mutating method locks; every change refreshes the list, and
 * single toggles also call the registered listener. updateStatus reads the set to show each row's
 * mark.
 */
package com.vw.mirrorlink.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.view.TaskItemView;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EditableTaskListAdapter extends TaskListAdapter {
	
	private OnTasksMarkedItemsListener mOnTasksMarkedItemsListener;
	/**
	 * Membership depends on Task's equals and hashCode.
	 */
	private final Set<Task> mMarkedTasks = new HashSet<Task>();
	
	

	public EditableTaskListAdapter(Context context, List<Task> tasks, ListView listView) {
		super(context, tasks, listView);
	}
	
	@Override
	public void onOpenItem(Task item) {
		onItemMarkToggled(item);
	}
	
	/**
	 * Flips membership: a task not yet in the set is added, otherwise it is removed; the listener
	 * is called after the lock is released.
	 */
	private void onItemMarkToggled(Task task) {
		
		final boolean isMarkedNow;
		
		synchronized (mMarkedTasks) {
			isMarkedNow = !mMarkedTasks.contains(task);
			if(isMarkedNow) {
				mMarkedTasks.add(task);
			} else {
				mMarkedTasks.remove(task);
			}
			
		}
		if(mOnTasksMarkedItemsListener != null) {
			mOnTasksMarkedItemsListener.onMarkedTaskItemsChanged();
		}
		notifyDataSetChanged();
	}
	
	public void setOnTasksMarkedItemsListener(OnTasksMarkedItemsListener pListener) {
		mOnTasksMarkedItemsListener = pListener;
	}
	
	/**
	 * Returns a copy, so callers can iterate over it while marks change.
	 */
	public Collection<Task> getMarkedTasks() {
		return new HashSet<Task>(mMarkedTasks);
	}
	
	/**
	 * Works all or nothing: when every task is marked, all marks are cleared, otherwise all tasks
	 * are marked; e.g. 2 of 3 marked becomes 3 of 3, and the next call clears them. Unlike a
	 * single toggle, this does not call the listener.
	 */
	public void toggleMarkAll() {
		synchronized (mMarkedTasks) {
			if(mMarkedTasks.size() == mTasks.size()) {
				mMarkedTasks.clear();
			} else {
				mMarkedTasks.addAll(mTasks);
			}
		}	
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TaskItemView v = (TaskItemView) super.getView(position, convertView, parent);
		// The checkbox is hidden in edit mode; tapping the thumb image only notifies the listener
		// and leaves the marks unchanged.
		CheckBox checkBox = (CheckBox)v.findViewById(R.id.task_item_checkbox);
		checkBox.setVisibility(View.GONE);
		ImageView imageMore = (ImageView) v.findViewById(R.id.task_item_thumb);

		imageMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mOnTasksMarkedItemsListener != null){
                	mOnTasksMarkedItemsListener.onMarkedTaskItemsChanged();
                }

            }
        });
        
		return v;
	}

	public void clearMarks() {
		synchronized (mMarkedTasks) {
			mMarkedTasks.clear();			
		}	
		notifyDataSetChanged();	
	}
	
	@Override
	protected void updateStatus(TaskItemView v, Task t) {
		// Runs after the base update so these edit-mode flags override whatever it set.
		super.updateStatus(v, t);
		status.isMarked = mMarkedTasks.contains(t);
		status.isInEditMode = true;
		status.isSelectable = false;
		status.isCheckboxEnabled = false;
	    v.setMode(TaskItemView.Mode.EDIT);
	}
	
	public static interface OnTasksMarkedItemsListener {
		public void onMarkedTaskItemsChanged();
	}
}
