/*
 * Task list adapter whose rows are the results of a greenDAO query; setQuery swaps the query and
 * reloads the rows at once.
 */
package com.vw.mirrorlink.office.adapter;

import android.content.Context;
import android.widget.ListView;

import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.dao.query.Query;

import java.util.Collections;
import java.util.List;

public class QueryBasedTaskItemAdapter extends TaskItemAdapter {
	private static final LogHelper LOG = new LogHelper(
			QueryBasedTaskItemAdapter.class);

	private volatile Query<Task> mQuery;

	public QueryBasedTaskItemAdapter(final Context context,
			final ListView listView, final Query<Task> pQuery) {
		super(context, listView);
		mQuery = pQuery;
		// The base constructor has already reloaded while mQuery was still null, which gives an
		// empty list, so the query's results are loaded here.
		reload();
	}

	public void setQuery(final Query<Task> pQuery) {
		mQuery = pQuery;
		reload();
	}

	@Override
	protected List<Task> loadTasks() {
		// forCurrentThread returns a query instance that may be used on the calling thread; a null
		// query yields no tasks.
		return mQuery == null ? Collections.<Task> emptyList() : mQuery.forCurrentThread().list();
	}
}
