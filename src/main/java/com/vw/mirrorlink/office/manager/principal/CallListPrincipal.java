package com.vw.mirrorlink.office.manager.principal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import com.vw.mirrorlink.office.util.JsonGenerator;
import com.vw.mirrorlink.office.util.TimeUtil;
import com.vw.mirrorlink.util.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Query the call list.
 */
public class CallListPrincipal extends Principal {

	private static final LogHelper LOG = new LogHelper(CallListPrincipal.class);

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context
	 */
	public CallListPrincipal(Context context) {
		super(context);
	}

	/**
	 * Query data.
	 * 
	 * @return the list of calllog entries for the last three days
	 */
	@Override
	public List<CallDealerEntity> queryData() {
		// DEFAULT_SORT_ORDER is newest first, so the entry kept for each number comes from its
		// latest call.
		Cursor cursor = getContext().getContentResolver().query(Calls.CONTENT_URI, null, null, null,
				Calls.DEFAULT_SORT_ORDER);
		return query(cursor);
	}

	/**
	 * Query data.
	 * 
	 * @param extra
	 *            the extras
	 * @return always null, not supported for the call log
	 */
	@Override
	public List<CallDealerEntity> queryData(DealerEntity extra) {
		// The call log cannot be filtered by entity; callers get null, not an empty list.
		return null;
	}

	/**
	 * Query the cursor.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return a list of all valid dealer entities
	 */
	private List<CallDealerEntity> query(Cursor cursor) {

		List<CallDealerEntity> result = new ArrayList<CallDealerEntity>();
		LOG.invocation();
		// Start time for the duration log below.
		long started = System.currentTimeMillis();
		while (cursor.moveToNext()) {
			String id = getColumn(cursor, Calls._ID);
			String name = getColumn(cursor, Calls.CACHED_NAME);
			String number = getColumn(cursor, Calls.NUMBER);
			// TYPE and DATE are read as strings and parsed, so a null value in either column
			// throws here.
			int type = Integer.parseInt(getColumn(cursor, Calls.TYPE));
			Date calldate = new Date(Long.valueOf(getColumn(cursor, Calls.DATE)));

			// we will only display recent entries from within the last three days
			long timeInMillis = calldate.getTime();
			boolean isNew = TimeUtil.daysBetween(System.currentTimeMillis(), timeInMillis) <= 3;
			if (number != null && number.length() > 0 && isNew) {
				// Only missed and outgoing calls are listed and incoming ones are dropped. So
				// outgoing is false exactly for missed calls.
				if (type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.OUTGOING_TYPE) {
					// - outgoing
					boolean outgoing = type == CallLog.Calls.OUTGOING_TYPE;

					// check if unique
					boolean successfullyAdded = true;
					// A linear scan keeps each number once; three recent calls to one number give
					// one entry. Numbers are compared as exact strings, so different spellings of
					// the same number stay separate.
					for (CallDealerEntity entity : result) {
						if (number.equals(entity.getNumber())) {
							// already in
							successfullyAdded = false;
							break;
						}
					}
					if (successfullyAdded) {
						// - create dealer entity
						boolean hasName = (name != null && name.length() > 0);
						// Without a cached name, the number becomes the display name and the entry
						// is marked invalid.
						if (!hasName) {
							name = number;
						}

						CallDealerEntity entity = new CallDealerEntity(name);
						entity.setId(id);
						entity.setValid(hasName);
						entity.setNumber(number);
						entity.setType(type);
						entity.setTime(timeInMillis);
						entity.setOutgoing(outgoing);
						Uri uri = getContactLookupUriFromPhoneNumber(number);
						// An unknown number carries a JSON path with name and number instead of a
						// contact link, and points at the call log URI.
						if (uri == null) {
							JsonGenerator generator = new JsonGenerator().append("name", name)
									.append("number", number);
							entity.setContents(generator.toPath());
							entity.setContactLookupUri(Uri.withAppendedPath(
									CallLog.Calls.CONTENT_URI, ""));
						} else {
							// A known contact carries only its lookup URI, and contents stay null.
							entity.setContactLookupUri(uri);
							entity.setContents(null);
						}
						result.add(entity);
					}
				}
			}
		}
		// The cursor is closed here because query owns it.
		cursor.close();

		LOG.v("reading ", result.size(), " entries took ", System.currentTimeMillis() - started,
				" ms");

		return result;
	}

	/**
	 * Get the lookup URI for a given phone number.
	 * 
	 * @param pPhoneNumber
	 *            phone number to query
	 * @return URI for the contact with the given number, or null if no contact has the given number
	 */
	private Uri getContactLookupUriFromPhoneNumber(String pPhoneNumber) {
		// Initialize return
		Uri result = null;

		// Search for a lookup key in a given phone number
		String query_LookupKey = getLookupKeyFromPhoneNumber(pPhoneNumber);

		// If a lookup key has been found
		if (query_LookupKey != null) {
			// Contacts URI
			Uri query_ContactsUri = ContactsContract.Data.CONTENT_URI;

			// Projection
			String[] projection = new String[] {
				ContactsContract.Data.CONTACT_ID
			};

			// Where
			String where = ContactsContract.Data.LOOKUP_KEY + " = ?";

			// Where arguments
			String[] whereArgs = new String[] {
				query_LookupKey
			};

			// Run query
			Cursor query = getContext().getContentResolver().query(query_ContactsUri, projection,
					where, whereArgs, null);
			try {
				// If there is at least one result
				if (query.moveToFirst()) {
					// Get contact ID
					long query_ContactId = query.getLong(query
							.getColumnIndex(ContactsContract.Data.CONTACT_ID));

					// Get lookup Uri
					result = Contacts.getLookupUri(query_ContactId, query_LookupKey);
				}
			} finally {
				// Close the cursor
				query.close();
			}
		}
		// Null when no lookup key was found or no data row matched that key.
		return result;
	}

	/**
	 * Get the lookup key for a given contact phone number.
	 * 
	 * @param pPhoneNumber
	 *            phone number of a contact
	 * @return lookup key of the given person. Can be null.
	 */
	private String getLookupKeyFromPhoneNumber(String pPhoneNumber) {

		// Initialize
		String result = null;

		// Projection
		String[] projection = new String[] {
			PhoneLookup.LOOKUP_KEY
		};

		// Use the contact lookup-by-number URI
		Uri query_ContactsUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(pPhoneNumber));

		// Run query
		Cursor cursor = getContext().getContentResolver().query(query_ContactsUri, projection, null,
				null,
				null);
		try {
			// Move to the first row, making sure there is at least one
			if (cursor.moveToFirst()) {
				// Read the lookup key
				result = cursor.getString(cursor.getColumnIndex(PhoneLookup.LOOKUP_KEY));
			}
		} finally {
			// Close cursor
			cursor.close();
		}

		// Return result
		return result;
	}

	/**
	 * Get a column value.
	 * 
	 * @param cursor
	 *            the cursor
	 * @param column
	 *            the column
	 * @return the string value
	 */
	private String getColumn(Cursor cursor, String column) {
		// Assumes the column exists; getColumnIndex returns -1 for an unknown name.
		return cursor.getString(cursor.getColumnIndex(column));
	}

	/**
	 * Special dealer entity class with extras.
	 */
	public class CallDealerEntity extends DealerEntity {

		/**
		 * An inner, non-static class, so each entity holds a reference to the enclosing principal.
		 */
		private String number;
		private int type;
		private long time;
		private boolean outgoing;
		/**
		 * imported and tag are never set by this principal's query.
		 */
		private boolean imported;
		private String mContents;
		private String mId;
		/**
		 * True only when the call log had a cached name for the number.
		 */
		private boolean valid;
		private Object tag;
		private Uri contactLookupUri;

		/**
		 * Constructor.
		 * 
		 * @param name
		 *            the name/identity
		 */
		public CallDealerEntity(String name) {
			super(name);
		}

		/**
		 * Get the number string.
		 * 
		 * @return the number
		 */
		public String getNumber() {
			return this.number;
		}

		/**
		 * Set the number.
		 * 
		 * @param number
		 *            the number
		 */
		public void setNumber(String number) {
			this.number = number;
		}

		/**
		 * Get type.
		 * 
		 * @return the type
		 */
		public int getType() {
			return this.type;
		}

		/**
		 * Set type.
		 * 
		 * @param type
		 *            the type
		 */
		public void setType(int type) {
			this.type = type;
		}

		/**
		 * Get time.
		 * 
		 * @return the time
		 */
		public long getTime() {
			return this.time;
		}

		/**
		 * Set time.
		 * 
		 * @param time
		 *            the time
		 */
		public void setTime(long time) {
			this.time = time;
		}

		/**
		 * Check if entry is outgoing or incoming.
		 * 
		 * @return true if outgoing, false otherwise
		 */
		public boolean isOutgoing() {
			return this.outgoing;
		}

		/**
		 * Set the outgoing state.
		 * 
		 * @param outgoing
		 *            true if outgoing, false otherwise
		 */
		public void setOutgoing(boolean outgoing) {
			this.outgoing = outgoing;
		}

		/**
		 * Check if imported.
		 * 
		 * @return true if imported, false otherwise
		 */
		public boolean isImported() {
			return this.imported;
		}

		/**
		 * Set the imported flag.
		 * 
		 * @param imported
		 *            true if imported, false otherwise
		 */
		public void setImported(boolean imported) {
			this.imported = imported;
		}

		/**
		 * Get contents attached to the call log.
		 * 
		 * @return the contents
		 */
		public String getContents() {
			return this.mContents;
		}

		/**
		 * Set contents attached to this call log.
		 * 
		 * @param contents
		 *            the contents
		 */
		public void setContents(String contents) {
			this.mContents = contents;
		}

		/**
		 * Get the id.
		 * 
		 * @return the id
		 */
		@Override
		public String getId() {
			// Returns the call log row _ID set by query, not the base entity's id.
			return this.mId;
		}

		/**
		 * Set id.
		 * 
		 * @param id
		 *            the id
		 */
		public void setId(String id) {
			this.mId = id;
		}

		/**
		 * Check if name/number is valid.
		 * 
		 * @return true if contact can be restored, false otherwise
		 */
		public boolean isValid() {
			return valid;
		}

		/**
		 * Set the validity.
		 * 
		 * @param valid
		 *            the validity
		 */
		public void setValid(boolean valid) {
			this.valid = valid;
		}

		/**
		 * Get the tag.
		 * 
		 * @return the tag
		 */
		public Object getTag() {
			return tag;
		}

		/**
		 * Set the tag.
		 * 
		 * @param tag
		 *            the tag
		 */
		public void setTag(Object tag) {
			this.tag = tag;
		}

		/**
		 * Get the contact lookup Uri.
		 * 
		 * @return the uri
		 */
		public Uri getContactLookupUri() {
			return contactLookupUri;
		}

		/**
		 * Set the contact lookup Uri if contact is known.
		 * 
		 * @param pUri
		 *            the uri or null
		 */
		public void setContactLookupUri(Uri pUri) {
			contactLookupUri = pUri;
		}
	}
}
