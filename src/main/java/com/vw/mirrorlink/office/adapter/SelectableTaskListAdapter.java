/*
 * Query-backed task adapter that draws every row in selection mode.
 */
package com.vw.mirrorlink.office.adapter;

import android.content.Context;
import android.widget.ListView;

import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.view.TaskItemView;

import de.greenrobot.dao.query.Query;

public class SelectableTaskListAdapter extends QueryBasedTaskItemAdapter {
	public SelectableTaskListAdapter(Context context, ListView listView,
			Query<Task> pQuery) {
		super(context, listView, pQuery);
	}

	@Override
	protected void updateStatus(TaskItemView itemView, Task task) {
		// The base defaults run first so that the settings below win for each row this adapter
		// draws.
		super.updateStatus(itemView, task);
		status.isSelectable = true;
		itemView.setMode(TaskItemView.Mode.SELECT);
	}
}
