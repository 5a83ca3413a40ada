/*
 * Task adapter over a list supplied by the caller, kept in its own copy separate from the base
 * class's list. Each change to this copy is followed by reload, which copies it into the base list
 * that the rows are drawn from.
 */
package com.vw.mirrorlink.office.adapter;

import android.content.Context;
import android.widget.ListView;

import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.util.LogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TaskListAdapter extends TaskItemAdapter {
	private static final LogHelper LOG = new LogHelper(TaskListAdapter.class);

	protected final List<Task> mTasks;

	public TaskListAdapter(final Context context, final List<Task> tasks,
			ListView listView) {
		super(context, listView);
		mTasks = new ArrayList<Task>(tasks);
		// The base constructor's reload ran while mTasks was null and so loaded nothing; this
		// loads the given tasks.
		reload();
	}

	public void setTasks(List<Task> tasks) {
		synchronized (mTasks) {
			mTasks.clear();
			mTasks.addAll(tasks);
		}
		reload();
	}
	
	@Override
	public void removeTasks(Collection<Task> tasks) {
		LOG.v("removing ", tasks.size(), " tasks");
		synchronized (mTasks) {
			mTasks.removeAll(tasks);
		}
		reload();
	}

	@Override
	protected List<Task> loadTasks() {
		// called from the super constructor before mTasks is assigned
		if (mTasks == null) {
			return Collections.emptyList();
		}
		synchronized (mTasks) {
			// Returns the list itself rather than a copy; reload copies it into the base list
			// straight away.
			return mTasks;
		}
	}
}
