/*
 * Backs the archive task list: it keeps the task list's per-item status update, then turns
 * selection off and puts every item view into unselect mode.
 */
package com.vw.mirrorlink.office.adapter;

import android.content.Context;
import android.widget.ListView;

import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.view.TaskItemView;

import java.util.List;

public class ArchiveScreenAdapter extends TaskListAdapter {
	public ArchiveScreenAdapter(Context context, List<Task> tasks,
			ListView listView) {
		super(context, tasks, listView);
	}

	@Override
	protected void updateStatus(TaskItemView v, Task t) {
		super.updateStatus(v, t);
		status.isSelectable = false;
		v.setMode(TaskItemView.Mode.UNSELECT);
	}
}
