package com.vw.mirrorlink.office.manager.principal;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Query the calendar.
 */
public class CalendarPrincipal extends Principal {

	private static final LogHelper LOG = new LogHelper(CalendarPrincipal.class);

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context
	 */
	public CalendarPrincipal(Context context) {
		super(context);
	}

	/**
	 * Query all available locations/addresses in the calendar.
	 * 
	 * @return a list of all available locations
	 */
	@Override
	public List<DealerEntity> queryData() {
		// Reads all events of every calendar, with all columns.
		Cursor cursor = getContext().getContentResolver()
				.query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
		return allLocations(cursor);
	}

	/**
	 * Query the entity by its name.
	 * 
	 * @param extra
	 *            the query extra
	 * @return a list of entries matching the query
	 */
	@Override
	public List<DealerEntity> queryData(DealerEntity extra) {
		// The name is a bound argument wrapped in % wildcards, so it matches anywhere in the
		// title. Any % or _ inside the name also acts as a wildcard.
		Cursor cursor = getContext().getContentResolver()
				.query(CalendarContract.Events.CONTENT_URI, null,
				"title like ?", new String[] {
					"%" + extra.getName() + "%"
				}, null);
		return allLocations(cursor);
	}

	/**
	 * Gather all locations from the calendar cursor.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the list of locations
	 */
	private List<DealerEntity> allLocations(Cursor cursor) {
		LOG.invocation();
		List<DealerEntity> list = new ArrayList<DealerEntity>();
		while (cursor.moveToNext()) {
			String title = cursor.getString(cursor
					.getColumnIndex(CalendarContract.Events.TITLE));
			String eventLocation = cursor.getString(cursor
					.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
			// Events without a title or without a location are skipped.
			if (!StringUtil.isNullOrEmpty(title) && !StringUtil.isNullOrEmpty(eventLocation)) {
				LOG.v("- ", title, " at ", eventLocation);
				DealerEntity entity = new DealerEntity(title);
				entity.setAddress(eventLocation);
				entity.setTypeParam(DealerEntity.TypeParam.CALENDAR);
				list.add(entity);
			}
		}
		// This method closes the cursor, so callers hand it over. The spectator sees the same list
		// that is returned.
		cursor.close();
		triggerSpectator(list);
		return list;
	}
}
