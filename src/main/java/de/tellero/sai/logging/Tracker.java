/*
 * Records vehicle data and device locations into a SQLite database as tracks, and reads, edits,
 * deletes and exports stored tracks as GPX. A tracker is built with buildTrack or restored with
 * loadTrack, then configured with the chained track*(), forDriver, trackOnLocationChange and
 * trackDeviceLocation calls, and then started. Starting writes the track row, subscribes each name
 * through SAIClient, and either schedules a Timer or waits for location changes. onData keeps the
 * newest DataObject per URL in valueCache, and each tick writes one entry row, one row per
 * subscription table and one device location row, all linked by the entry id. The comma-joined
 * subscription names stored in the track row are how the static query, delete and export methods
 * later find the tables of a track.
 */
package de.tellero.sai.logging;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.location.Location;
import android.util.Log;

import de.exlap.DataElement;
import de.exlap.DataListener;
import de.exlap.DataObject;
import de.tellero.sai.client.SAIClient;
import de.tellero.sai.logging.gpx.model.Gpx;
import de.tellero.sai.logging.gpx.model.Track;
import de.tellero.sai.logging.gpx.model.TrackPoint;
import de.tellero.sai.logging.gpx.model.TrackSegment;
import de.tellero.sai.logging.location.ILocationChangedListener;
import de.tellero.sai.logging.location.ITrackerLocationProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Ticks can come from the Timer thread, from onData and locationChanged, or from createEntry.
 * tick, onData, start and runSynchronizedBeforeNextTick all lock this instance, so only one tick
 * writes at a time and the cache cannot change while a tick reads it.
 */
public class Tracker implements DataListener, ILocationChangedListener {

	/**
	 * Its only call is in tick's SQLiteFullException handler, inside a finally block after stop()
	 * was tried, so the listener hears of the error even if stopping failed; it runs on whichever
	 * thread ran that tick.
	 */
	public interface ITrackerStateListener {
		/**
		 * Is called if tracking stopped with error.
		 * 
		 * @param e exception that occurred
		 */
		public void stoppedWithError(final Exception e);
	}

	private final static String TAG = Tracker.class.getSimpleName();
	public static final String KEY_NAME = "name";
	/**
	 * Used in three roles at once: the pseudo-subscription written into the track row when a
	 * provider is set, the name of the device location table, and the prefix of that table's
	 * quoted column names.
	 */
	public static final String KEY_DEVICE_LOCATION = "devicelocation";
	public static final String KEY_EXTRA_DATA = "extraData";
	/**
	 * Compared case-sensitively with subscription names in start and with DataObject URLs in
	 * onData, but case-insensitively against the stored subscription list in exportGPX.
	 */
	private final static String SAI_LOCATION_URL = "Nav_GeoPosition";
	/**
	 * A cache key only, never added to subscriptions: valueCache keeps under it the location that
	 * last triggered a tick, and since tick walks subscriptions it never writes this entry to a
	 * table.
	 */
	private final static String SAI_LOCATION_ON_LOCATION_CHANGE_URL = SAI_LOCATION_URL + "_OnLocationChange";

	/**
	 * SimpleDateFormat keeps mutable state, so every use goes through formatSqlLiteDate, which
	 * locks on this shared static instance. Locale.US keeps the digits ASCII, and the fixed-width
	 * pattern makes the texts sort in time order.
	 */
	static private SimpleDateFormat sqlLiteDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	/**
	 * Non-null only while a timer-mode run is active: start refuses a second run while it is set,
	 * and stop treats null as not running. In location-change mode it stays null.
	 */
	private Timer ticker;
	/**
	 * Milliseconds, checked in the constructor to lie between 100 and 60000; it serves both as the
	 * Timer period and as the interval passed to subscribeObject.
	 */
	private int trackInterval;
	/**
	 * Minimum distance in meters between two Nav_GeoPosition positions that trigger a tick in
	 * location-change mode; it is also stored in the track row and restored by loadTrack. With 0
	 * every position update ticks.
	 */
	private int distance;
	/**
	 * Row id of this track; 0 until createTrackInDB or loadTrack sets it, and each entry row from
	 * createEntry points to it through fk_track.
	 */
	private long trackId;
	private String driverIdentifier;
	/**
	 * SAI names in the order they were added, never including devicelocation; start subscribes
	 * each one and tick writes one row per name.
	 */
	private ArrayList<String> subscriptions;
	/**
	 * Set once the track row exists, by loadTrack or by the first successful start. It keeps start
	 * from inserting a second track row when a stopped tracker is started again, and makes
	 * checkRunning log.
	 */
	private boolean initialized;
	private SAIClient saiClient;
	private DatabaseProvider databaseProvider;
	private String trackName;
	private ITrackerLocationProvider trackerLocationProvider;
	private boolean trackOnLocationChange;
	private ITrackerStateListener trackerStateListener;
	/**
	 * Newest DataObject per URL, seeded with an empty object for each subscription; onData
	 * replaces entries and tick reads them, both under this instance's lock.
	 */
	private HashMap<String, DataObject> valueCache;
	private boolean debug;
	/**
	 * Starts true, cleared by start and set by stop; only isTracking reads it, where it decides in
	 * location-change mode because no Timer exists there.
	 */
	private boolean stopped;

	/**
	 * All checks run before any field is set, so a rejected argument leaves no object behind.
	 * saiClient is not checked: a null client is allowed, and start then requires a device
	 * location provider.
	 */
	private Tracker(DatabaseProvider databaseProvider, String trackName, int trackInterval,
			SAIClient saiClient) {
		if (databaseProvider == null) {
			throw new IllegalArgumentException("databaseProvider must not be null");
		}
		if (StringUtils.isEmpty(trackName)) {
			throw new IllegalArgumentException("trackName must not be null or empty");
		}
		// Both bounds are inclusive: 100 and 60000 pass, while 99 and 60001 throw.
		if (trackInterval < 100 || trackInterval > 60000) {
			throw new IllegalArgumentException("trackInterval must be between 100 and 60000");
		}
		// Created here so the track*() methods and loadTrack can fill them before start.
		subscriptions = new ArrayList<String>();
		valueCache = new HashMap<String, DataObject>();

		this.saiClient = saiClient;
		this.databaseProvider = databaseProvider;
		this.trackName = trackName;
		this.trackInterval = trackInterval;

		// A fresh tracker is in timer mode and counts as stopped until start succeeds.
		this.trackOnLocationChange = false;

		this.debug = false;
		this.stopped = true;
	}

	/**
	 * Builds a track with given trackname and trackinterval. Trackinterval must
	 * be between 100 and 60000 (inclusive, milliseconds). To configure and to
	 * start a track use the returned tracker object.
	 * 
	 * @param saiClient
	 * @param trackName
	 * @param trackInterval
	 * 
	 * @return Tracker object for configuring and starting the track.
	 * 
	 */
	public static Tracker buildTrack(DatabaseProvider databaseProvider, String trackName,
			int trackInterval, SAIClient saiClient) {
		return new Tracker(databaseProvider, trackName, trackInterval, saiClient);
	}

	/**
	 * Rebuilds a tracker from a stored row so that a later start appends entries to the same track
	 * instead of inserting a new row. It returns null when no row has trackId. The lock is on the
	 * Tracker class, not on an instance, and the interval comes from the caller, not from the row.
	 */
	public static synchronized Tracker loadTrack(DatabaseProvider databaseProvider, long trackId,
			int trackInterval, SAIClient saiClient,
			ITrackerLocationProvider trackerLocationProvider) {
		HashMap<String, String> track = queryTrack(databaseProvider, trackId);
		if (track == null) {
			return null;
		}
		Tracker tracker = new Tracker(databaseProvider, track.get(KEY_NAME), trackInterval,
				saiClient);
		// createTrackInDB wrote this column from a Java boolean, so "1" means true and anything
		// else false; the distance column is parsed only when this column is present.
		if (track.get("trackOnLocationChange") != null) {
			final String distance = track.get("distance");
			tracker.trackOnLocationChange(
					track.get("trackOnLocationChange").equals("1"),
					Integer.valueOf(distance));
		}

		// The stored list is the comma-joined form written by createTrackInDB. For example,
		// "vehicleSpeed,devicelocation" gives vehicleSpeed as a subscription and devicelocation as
		// the cue to attach the given provider. Names keep the case they had when stored.
		for (String subscription : track.get("subscriptions").split(",")) {
			if (subscription.equals(KEY_DEVICE_LOCATION)) {
				// A stored device location track can only be resumed with a provider, so loading
				// fails here rather than later in start.
				if (trackerLocationProvider == null) {
					throw new IllegalStateException(
							"No TrackerLocationProvider provided, but subscription to device "
									+ "location found on track loading.");
				}
				tracker.trackerLocationProvider = trackerLocationProvider;
			} else {
				// Names restored here skip the track*() methods, so no duplicate check or
				// checkRunning call applies to them.
				tracker.subscriptions.add(subscription);
			}
			// Every name, devicelocation included, gets an empty cache entry as the track*()
			// methods would give it; tick reads entries only for names in subscriptions.
			tracker.valueCache.put(subscription, new DataObject(subscription));
		}

		tracker.trackId = trackId;
		// Marks the row as existing, so start skips createTrackInDB and new entries carry this
		// trackId.
		tracker.initialized = true;

		return tracker;
	}

	public void setTrackerStateListener(ITrackerStateListener trackerStateListener) {
		this.trackerStateListener = trackerStateListener;
	}

	/**
	 * Query a single track.
	 * 
	 * @param databaseProvider provider of the SQLite database
	 * @param trackId track id to query
	 * @return HashMap with all properties of track
	 * 
	 * @see Tracker#queryTrackList(DatabaseProvider)
	 * @see Tracker#queryTrackData(DatabaseProvider, long)
	 */
	public static HashMap<String, String> queryTrack(DatabaseProvider databaseProvider,
			long trackId) {
		// Every value comes back as a String via getString, whatever the column type, so callers
		// parse numbers and booleans themselves.
		Cursor cursor = databaseProvider.getReadableDatabase().rawQuery(
				"select * from track where id = ?",
				new String[] { String.valueOf(trackId) });

		ArrayList<HashMap<String, String>> data = cursorToHashMapList(cursor);

		// The id filter should match at most one row. With several rows the first in cursor order
		// wins, and with none the method returns null after closing the cursor.
		if (data.size() > 1) {
			Log.w(TAG, "Found more than one track for id: " + trackId + " . Returning first one.");
		}

		if (data.size() == 0) {
			Log.w(TAG, "Found no track for id: " + trackId + " . Returning null.");
		}

		cursor.close();
		return data.size() == 0 ? null : data.get(0);
	}

	/**
	 * Keys are the cursor's column names and each value is getString of that column. The cursor is
	 * left at its end and not closed here; queryTrack closes it after the call.
	 */
	private static ArrayList<HashMap<String, String>> cursorToHashMapList(Cursor cursor) {
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		String[] columnNames = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			HashMap<String, String> set = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				set.put(columnNames[i], cursor.getString(i));
			}
			data.add(set);
		}
		return data;
	}

	/**
	 * Returns an open cursor that the caller must close, also for an unknown track. With
	 * subscriptions "vehicleSpeed,devicelocation" and trackId 7 it joins
	 * vehiclespeed,devicelocation,entry where "entry.fk_track = 7 and vehiclespeed.fk_entry =
	 * entry.id and devicelocation.fk_entry = entry.id". Because this is an inner join, an entry
	 * appears only if every subscription table has a row for it.
	 */
	public static Cursor queryTrackDataCursor(DatabaseProvider databaseProvider, long trackId) {
		// the data is spread over the subscription tables and the entry table,
		// which are joined on the entry id
		Cursor cursor = databaseProvider
				.getReadableDatabase()
				.rawQuery(
						"select subscriptions from track where id = ?",
						new String[] { String.valueOf(trackId) });
		if (!cursor.moveToFirst()) {
			// Unknown track: the empty cursor is returned, still to be closed by the caller.
			return cursor;
		}
		// Table names are lower-cased because tick lower-cases the URL when it inserts, so only
		// the lower-case form matches.
		String subscriptions = cursor.getString(0).toLowerCase(Locale.ENGLISH);
		cursor.close();

		// where selection
		String where = "entry.fk_track = " + trackId;
		for (String subscription : subscriptions.split(",")) {
			where += " and " + subscription + ".fk_entry = entry.id";
		}

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(subscriptions.toLowerCase(Locale.ENGLISH) + ",entry");
		// The null projection returns every column of the joined tables, entry's own columns
		// included.
		return qb.query(databaseProvider.getReadableDatabase(), null, where, null, null, null, null);
	}

	/**
	 * Quries all entries from the given track.
	 * 
	 * @param databaseProvider provider of the SQLite database
	 * @param trackId track id to query
	 * @return ArrayList with HashMaps containing each a whole track set
	 * 
	 * @see Tracker#queryTrack(DatabaseProvider, long)
	 * @see Tracker#queryTrackList(DatabaseProvider)
	 */
	public static ArrayList<HashMap<String, String>> queryTrackData(DatabaseProvider databaseProvider,
			long trackId) {
		// Runs the same join as queryTrackDataCursor but copies each row into a map; an unknown
		// track gives an empty list instead of a cursor.
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		Cursor cursor = databaseProvider
				.getReadableDatabase()
				.rawQuery(
						"select subscriptions from track where id = ?",
						new String[] { String.valueOf(trackId) });
		if (!cursor.moveToFirst()) {
			cursor.close();
			return data;
		}
		String subscriptions = cursor.getString(0).toLowerCase(Locale.ENGLISH);
		cursor.close();

		// where selection
		String where = "entry.fk_track = " + trackId;
		// As in queryTrackDataCursor, each subscription table must hold a row for the entry, so
		// the list has one map per entry that has rows in all of them.
		for (String subscription : subscriptions.split(",")) {
			where += " and " + subscription + ".fk_entry = entry.id";
		}

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(subscriptions.toLowerCase(Locale.ENGLISH) + ",entry");
		Cursor queryCursor = qb.query(databaseProvider.getReadableDatabase(), null, where, null,
				null, null, null);

		String[] columnNames = queryCursor.getColumnNames();
		while (queryCursor.moveToNext()) {
			HashMap<String, String> set = new HashMap<String, String>();
			for (int i = 0; i < queryCursor.getColumnCount(); i++) {
				String key = columnNames[i];
				// Keeps only data columns, which tick names "table.element"; entry columns such as
				// timestamp or extraData contain no dot and drop out. The prefix test is a
				// substring search in the lower-cased list, so devicelocation.latitude passes
				// whenever devicelocation occurs anywhere in it.
				if (key.contains(".") && subscriptions.contains(key.split("\\.")[0])) {
					set.put(key, queryCursor.getString(i));
				}
			}
			data.add(set);
		}
		queryCursor.close();
		return data;
	}

	/**
	 * Queries a complete track list of the given database.
	 * 
	 * @param databaseProvider provider of the SQLite database
	 * @return ArrayList with all fields and content of the tracks table
	 * 
	 * @see Tracker#queryTrack(DatabaseProvider, long)
	 * @see Tracker#queryTrackData(DatabaseProvider, long)
	 */
	public static ArrayList<HashMap<String, String>> queryTrackList(DatabaseProvider databaseProvider) {
		// Every row of the track table with every column as a String, in the order SQLite returns
		// them; no sorting is applied.
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		Cursor cursor = databaseProvider.getReadableDatabase().rawQuery(
				"select * from track", null);
		String[] columnNames = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String key = columnNames[i];
				map.put(key, cursor.getString(i));
			}
			data.add(map);
		}
		cursor.close();
		return data;
	}

	/**
	 * Deletes a track from the database.
	 * 
	 * @param databaseProvider provider of the SQLite database
	 * @param trackId track id to delete
	 * 
	 * @see Tracker#queryTrack(DatabaseProvider, long)
	 * @see Tracker#queryTrackList(DatabaseProvider)
	 * @see Tracker#queryTrackData(DatabaseProvider, long)
	 */
	public static void deleteTrack(DatabaseProvider databaseProvider, long trackId) {
		// The subscription list is read before anything is deleted, because it names the tables
		// holding the track's data; an unknown id returns without deleting anything.
		SQLiteDatabase writableDatabase = databaseProvider.getWritableDatabase();

		Cursor cursor = databaseProvider
				.getReadableDatabase()
				.rawQuery(
						"select subscriptions from track where id = ?",
						new String[] { String.valueOf(trackId) });
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		String subscriptions = cursor.getString(0).toLowerCase(Locale.ENGLISH);
		cursor.close();

		// Data rows go first: their delete finds the track's entries through a subquery on entry,
		// which would find nothing once the entry rows were gone, leaving those data rows behind.
		for (String subscription : subscriptions.split(",")) {
			writableDatabase
					.delete(subscription,
							"fk_entry in (select id from entry where fk_track = ?)",
							new String[] { String.valueOf(trackId) });
		}

		// Entries follow, and the track row comes last, so each earlier step can still look up
		// what it needs.
		writableDatabase.delete("entry", "fk_track  = ?",
				new String[] { String.valueOf(trackId) });
		writableDatabase.delete("track", "id  = ?",
				new String[] { String.valueOf(trackId) });
	}

	/**
	 * Renames a track.
	 * 
	 * @param databaseProvider
	 * @param trackId
	 * @param trackName
	 * @return true if track was updated
	 * 
	 * @see Tracker#changeDriverId(DatabaseProvider, long, String)
	 */
	public static boolean renameTrack(DatabaseProvider databaseProvider, long trackId,
			String trackName) {
		// update returns the number of changed rows, so false means that no track had this id.
		ContentValues cv = new ContentValues();
		cv.put("name", trackName);
		int rowCount = databaseProvider.getWritableDatabase().update("track",
				cv, "id=?", new String[] { String.valueOf(trackId) });
		return rowCount > 0;
	}

	/**
	 * Changes the driver id of a track.
	 * 
	 * @param databaseProvider
	 * @param trackId
	 * @param driverId
	 * @return true if track was updated
	 * 
	 * @see Tracker#renameTrack(DatabaseProvider, long, String)
	 */
	public static boolean changeDriverId(DatabaseProvider databaseProvider, long trackId,
			String driverId) {
		// Writes the column that createTrackInDB fills from forDriver; the running tracker's own
		// driverIdentifier is not touched.
		ContentValues cv = new ContentValues();
		cv.put("driverId", driverId);
		int rowCount = databaseProvider.getWritableDatabase().update("track",
				cv, "id=?", new String[] { String.valueOf(trackId) });
		return rowCount > 0;
	}

	/**
	 * Changes the optional extra data of a track.
	 * 
	 * @param databaseProvider
	 * @param trackId
	 * @param extraData
	 * @return true if track was updated
	 * 
	 * @see Tracker#renameTrack(DatabaseProvider, long, String)
	 */
	public static boolean changeExtraData(DatabaseProvider databaseProvider, long trackId,
			String extraData) {
		// Writes the extraData column of the track row, which is separate from the per-entry
		// extraData column that tick writes.
		ContentValues cv = new ContentValues();
		cv.put("extraData", extraData);
		int rowCount = databaseProvider.getWritableDatabase().update("track",
				cv, "id=?", new String[] { String.valueOf(trackId) });
		return rowCount > 0;
	}

	/**
	 * Exports device location or Nav_GeoPosition tracks to GPX. The track is
	 * written as a single GPX track with one segment.
	 * 
	 * @param databaseProvider
	 * @param trackId
	 * @param os stream the GPX data is written to
	 * @return always null
	 * 
	 * @throws Exception
	 */
	public static OutputStream exportGPX(DatabaseProvider databaseProvider, long trackId,
			OutputStream os) throws Exception {
		// dump the trace as a .gpx file
		HashMap<String, String> track = queryTrack(databaseProvider, trackId);

		if (track == null) {
			return null;
		}

		// The contains tests are substring checks on the lower-cased list; when both
		// Nav_GeoPosition and devicelocation were tracked, the Nav_GeoPosition coordinates win.
		String subscriptions = track.get("subscriptions").toLowerCase(Locale.ENGLISH);
		String query = "";
		// The column names contain a dot and so are quoted; they match the keys tick builds, e.g.
		// subscription Nav_GeoPosition with element Latitude gives nav_geoposition.latitude.
		if (subscriptions.contains(SAI_LOCATION_URL.toLowerCase(Locale.ENGLISH))) {
			// extract subscriptions to get Nav_GeoPosition track
			query = "SELECT \"nav_geoposition.latitude\",\"nav_geoposition.longitude\" FROM "
					+ "nav_geoposition,entry"
					+ " WHERE entry.fk_track = ? and nav_geoposition.fk_entry = entry.id ";
		} else if (subscriptions.contains(KEY_DEVICE_LOCATION)) {
			// extract subscriptions to get device location track
			query = "SELECT \"devicelocation.latitude\",\"devicelocation.longitude\" FROM "
					+ "devicelocation,entry"
					+ " WHERE entry.fk_track = ? and devicelocation.fk_entry = entry.id";
		} else {
			Log.w(TAG, "There is nothing to track for devicelocation or nav_geoposition.");
		}
		Cursor c = databaseProvider.getReadableDatabase().rawQuery(query,
				new String[] { String.valueOf(trackId) });

		TrackSegment trackSegment = new TrackSegment();
		while (c.moveToNext()) {
			// Rows without coordinates are skipped, such as devicelocation rows that tick wrote
			// with only fk_entry because the provider returned no current location.
			if (c.isNull(0) || c.isNull(1)) {
				continue;
			}
			double latitude = c.getDouble(0);
			double longitude = c.getDouble(1);
			TrackPoint trackPoint = new TrackPoint();
			// BigDecimal.valueOf goes through Double.toString, so the point keeps the shortest
			// decimal form of the double, e.g. 52.5 stays 52.5 instead of a long binary expansion.
			trackPoint.setLat(BigDecimal.valueOf(latitude));
			trackPoint.setLon(BigDecimal.valueOf(longitude));
			trackSegment.getTrackPoints().add(trackPoint);
		}
		c.close();

		// All points go into one segment of one track named after the track row, and skipped rows
		// leave no break in that segment.
		Track t = new Track();
		t.setName(track.get(KEY_NAME));
		t.getTrackSegments().add(trackSegment);
		Gpx gpx = new Gpx();
		gpx.getTracks().add(t);
		gpx.setCreator("SAI Tracker");

		// Simple XML's Persister writes the annotated Gpx model as XML to os; this method does not
		// close os.
		Serializer serializer = new Persister();
		serializer.write(gpx, os);
		return null;
	}

	/**
	 * Sets dateEnd of this tracker's row; each stop calls it, so a track that is stopped and
	 * started again ends up with the time of its latest stop.
	 */
	private void writeTrackEndDate(Date date) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("dateEnd", formatSqlLiteDate(date));

		databaseProvider.getWritableDatabase().update("track",
				contentValues, "id=?",
				new String[] { String.valueOf(trackId) });
	}

	/**
	 * Every date the tracker writes passes through here; locking the shared static formatter keeps
	 * concurrent trackers and threads from corrupting its state.
	 */
	private static String formatSqlLiteDate(Date date) {
		synchronized (sqlLiteDateFormat) {
			return sqlLiteDateFormat.format(date);
		}
	}

	/**
	 * Starts the tracking. Data points must have been registered via one of
	 * the track*() methods, and either the SAIClient must be connected or a
	 * device location provider must be set.
	 * 
	 * @throws IOException
	 * @throws IllegalArgumentException
	 */
	public synchronized Tracker start() throws IllegalArgumentException, IOException {

		// Only timer mode can detect a second start, through ticker; in location-change mode
		// ticker stays null and this check always passes.
		if (!trackOnLocationChange && ticker != null) {
			throw new IllegalStateException("Tracker already running.");
		}

		// One source is enough: a connected SAIClient or a device location provider. A null client
		// with a provider passes, and then no SAI names are subscribed, though devicelocation rows
		// are still written.
		if ((saiClient == null || !saiClient.isConnected()) && trackerLocationProvider == null) {
			throw new IllegalStateException(
					"Tracker module needs connected SAIClient and/or TrackerLocationProvider in order to track values. "
							+ "Call at least SAIClient.sharedInstance().connect() and wait for the client being connected successfully "
							+ "or track device location.");
		}

		// With a provider and no SAI names the run is still accepted, because each tick writes a
		// devicelocation row.
		if (subscriptions.isEmpty() && trackerLocationProvider == null) {
			throw new IllegalStateException("No subscriptions defined for tracking. Abort.");
		}

		// Location-change mode needs a trigger: the provider's locationChanged callback or
		// Nav_GeoPosition updates reaching onData. The name match is exact, so a subscription with
		// other casing does not count.
		if (trackOnLocationChange && trackerLocationProvider == null
				&& !subscriptions.contains(SAI_LOCATION_URL)) {
			throw new IllegalStateException("Track on location change set but no "
					+ "location provider set (device location or "
					+ SAI_LOCATION_URL + ")");
		}

		// The provider starts before the track row exists and before subscribing. The listener is
		// attached only in location-change mode; timer mode reads getCurrentLocation on each tick
		// instead.
		if (trackerLocationProvider != null) {
			if (trackOnLocationChange) {
				trackerLocationProvider.setLocationChangedListener(this);
			}
			trackerLocationProvider.start();
		}

		// Skipped for a loaded track and for a restart after stop, so new entries keep the same
		// trackId.
		if (!initialized) {
			createTrackInDB();
		}

		// subscribe
		if (saiClient != null) {
			try {
				for (String subscription : subscriptions) {
					// Passes this tracker as the listener, so updates come in through onData, and
					// requests the same interval the Timer uses.
					saiClient.subscribeObject(subscription, trackInterval, this);
				}
			} catch (Exception e) {
				// On a failed subscription the provider that was started above for timer mode is
				// stopped again before the exception leaves; a track row created above stays in
				// the database.
				if (trackerLocationProvider != null && !trackOnLocationChange) {
					trackerLocationProvider.stop();
				}
				throw e;
			}
		}

		if (!trackOnLocationChange) {
			// start timer
			ticker = new Timer();
			// The first run waits trackInterval + 100 ms, then repeats every trackInterval: with
			// 1000 the ticks fall at about 1100, 2100 and 3100 ms after start. Timer.schedule is
			// fixed-delay, so a slow tick pushes later ones back.
			ticker.schedule(new TimerTask() {
				@Override
				public void run() {
					tick();
				}
			}, trackInterval + 100, trackInterval);
		}


		// Reached only when every step above succeeded; an earlier exception leaves stopped true.
		initialized = true;
		stopped = false;

		return this;
	}

	/**
	 * The stored list gets devicelocation appended when a provider is set, which is how loadTrack,
	 * queryTrackData, deleteTrack and exportGPX later find the device location table. dateEnd is
	 * left out here; stop writes it.
	 */
	private void createTrackInDB() {
		// store subscriptions in track
		ArrayList<String> effectiveSubscriptions = new ArrayList<String>(subscriptions);
		if (trackerLocationProvider != null) {
			effectiveSubscriptions.add(KEY_DEVICE_LOCATION);
		}
		ContentValues cv = new ContentValues();
		cv.put("dateStart", formatSqlLiteDate(new Date()));
		cv.put("name", trackName);
		// ContentValues stores the boolean, which SQLite keeps as 1 or 0; loadTrack reads it back
		// by comparing with "1".
		cv.put("trackOnLocationChange", trackOnLocationChange);
		cv.put("distance", distance);
		cv.put("subscriptions",
				StringUtils.join(effectiveSubscriptions, ","));
		if (driverIdentifier != null) {
			cv.put("driverId", driverIdentifier);
		}
		cv.put("name", trackName);
		// create track
		trackId = databaseProvider.getWritableDatabase().insert("track", null,
				cv);
	}

	/**
	 * Each tick first creates this row; its id links all data rows of the tick. Throws if the
	 * insert fails.
	 */
	private long createEntry() {
		// The timestamp is the device clock when the tick runs, not the time at which the cached
		// values arrived.
		ContentValues cv = new ContentValues();
		cv.put("timestamp", formatSqlLiteDate(new Date()));
		cv.put("fk_track", trackId);
		// insertOrThrow lets an SQLiteFullException here reach tick's handler.
		return databaseProvider.getWritableDatabase().insertOrThrow("entry", null, cv);
	}

	/**
	 * In location-change mode there is no Timer, so initialized and not stopped decide.
	 */
	public boolean isTracking() {
		// && binds tighter than ||, so this reads as initialized and either (location-change mode
		// and not stopped) or a Timer existing.
		return (initialized)
				&& (trackOnLocationChange && !stopped
				|| ticker != null);
	}
	
	/**
	 * Stops the tracking and unsubscribes from all data points while the
	 * {@link SAIClient} is connected. Does not disconnect from
	 * {@link SAIClient} and does not close any connections!
	 * 
	 * @throws IOException
	 * @throws IllegalArgumentException
	 */
	public void stop() throws IllegalArgumentException, IOException {
		// In timer mode a tracker without a Timer counts as not running and nothing else happens,
		// not even the end date. Location-change mode has no such check, so stop always proceeds
		// there.
		if (!trackOnLocationChange) {
			if (ticker == null) {
				Log.w(TAG, "Tracker is not running...");
				return;
			}
			ticker.cancel();
			ticker = null;
		}

		// Unsubscribing is skipped for a null or disconnected client; the names stay in
		// subscriptions, so a later start subscribes them again.
		for (String subscription : subscriptions) {
			if (saiClient != null && saiClient.isConnected()) {
				saiClient.unsubscribeObject(subscription, this);
			}
		}

		// stop location provider
		if (trackerLocationProvider != null) {
			// Clears the listener that start attached in location-change mode before the provider
			// itself is stopped.
			if (trackOnLocationChange) {
				trackerLocationProvider.setLocationChangedListener(null);
			}
			trackerLocationProvider.stop();
		}

		// The end date is written on every stop that gets this far, including stop calls from tick
		// after SQLiteFullException, where this write can fail too and is caught there.
		stopped = true;
		this.writeTrackEndDate(new Date());
	}

	
	/**
	 * Creates an entry right now and stores the given extra data with it.
	 *  
	 * @param extra
	 * 
	 * @see Tracker#createEntryForNextTick(String)
	 * @see Tracker#runSynchronizedBeforeNextTick(Runnable)
	 * @see Tracker#getExtraDataNextTick()
	 */	
	public void createEntry(String extra) {
		// tick runs in this same call, so the new entry normally carries the text. The field is
		// assigned before tick takes the lock, so whichever tick runs next consumes it.
		this.extraData = extra;
		tick();
	}

	/**
	 * Pending text for the next entry's extraData column, null meaning none; tick writes it after
	 * the data rows and then clears it, so each value is used once.
	 */
	private String extraData = null;

	/**
	 * Adds extra data to the entry created with the next tick.
	 * 
	 * @param extra
	 * 
	 * @see Tracker#createEntry(String)
	 * @see Tracker#runSynchronizedBeforeNextTick(Runnable)
	 * @see Tracker#getExtraDataNextTick()
	 */
	public void createEntryForNextTick(String extra) {
		// Only stores the text; the next tick of any kind writes it to its entry and clears it.
		this.extraData = extra;
	}

	/**
	 * Runs the given runnable synchronized with the tick. This is useful, if
	 * you have to do some updates based on the state of the tracker thread
	 * based on {@link Tracker#getExtraDataNextTick()}, as the extra data is
	 * consumed inside the tick method.
	 * 
	 * @param run a runnable to synchronize
	 * 
	 * @see Tracker#createEntryForNextTick(String)
	 * @see Tracker#createEntry(String)
	 * @see Tracker#getExtraDataNextTick()
	 */
	public synchronized void runSynchronizedBeforeNextTick(Runnable run) {
		// Runs on the caller's thread while holding the same lock as tick and onData, so extraData
		// and the cache cannot change during run; a long runnable delays ticks by as long as it
		// takes.
		run.run();
	}

	/**
	 * Get the extra data of the next tick
	 * 
	 * @return extra data or null
	 * 
	 * @see Tracker#createEntryForNextTick(String)
	 * @see Tracker#createEntry(String)
	 * @see Tracker#runSynchronizedBeforeNextTick(Runnable)
	 */
	public String getExtraDataNextTick() {
		// Read without the lock; wrap the read in runSynchronizedBeforeNextTick when the value
		// must not be consumed in between.
		return extraData;
	}

	/**
	 * Tick every trackInterval milliseconds. Inserts new data into database.
	 */
	private synchronized void tick() {
		// One tick writes one entry row, then one row per subscription that has a cache entry,
		// then one devicelocation row, then the pending extra data, all linked through the id from
		// createEntry.
		try {
			// create entry
			long entryId = createEntry();
			// insert data
			for (String subscription : subscriptions) {
				// These inserts use insert, which logs and returns -1 on failure instead of
				// throwing; a full database reaches the handler through createEntry's
				// insertOrThrow or the devicelocation insertOrThrow.
				ContentValues cv = new ContentValues();
				// Column keys are built from the subscription name, while the table name comes
				// from the cached object's URL; both are lower-cased.
				DataObject cachedData = valueCache.get(subscription);
				if (cachedData == null) {
					continue;
				}
				// An object with no elements still gets a row, holding only fk_entry, so the entry
				// keeps a row in this table and the inner join in queryTrackData still returns it.
				for (int i = 0; i < cachedData.size(); i++) {
					DataElement el = cachedData.getElement(i);
					// Column names are "table.element" in lower case, quoted because of the dot:
					// subscription Nav_GeoPosition with element Latitude gives
					// "nav_geoposition.latitude", the column exportGPX reads.
					String key = "\"" + (subscription.toLowerCase(Locale.ENGLISH) + "."
							+ el.getName().toLowerCase(Locale.ENGLISH)) + "\"";
					// Elements of skipped types or with failing conversions add nothing, so their
					// columns stay NULL in this row.
					addToContentValues(cv, key, el);
				}
				if (debug) {
					Log.v(TAG, "Tracking: " + cv);
				}
				// link with entry
				cv.put("fk_entry", entryId);

				// insert into the data table of the subscription
				databaseProvider.getWritableDatabase().insert(
						cachedData.getUrl().toLowerCase(Locale.ENGLISH), null, cv);
			}

			// insert location data
			if (trackerLocationProvider != null) {
				ContentValues cv = new ContentValues();
				cv.put("fk_entry", entryId);
				// When getCurrentLocation returns null the row is inserted with only fk_entry, so
				// every entry still gets a devicelocation row, and exportGPX skips it later.
				Location currentLocation = trackerLocationProvider.getCurrentLocation();
				if (currentLocation != null) {
					// Keys follow the same quoted "table.column" naming as SAI data, under the
					// devicelocation table.
					cv.put("\"devicelocation.accuracy\"", currentLocation.getAccuracy());
					cv.put("\"devicelocation.altitude\"", currentLocation.getAltitude());
					cv.put("\"devicelocation.bearing\"", currentLocation.getBearing());
					cv.put("\"devicelocation.latitude\"", currentLocation.getLatitude());
					cv.put("\"devicelocation.longitude\"", currentLocation.getLongitude());
					cv.put("\"devicelocation.speed\"", currentLocation.getSpeed());
					cv.put("\"devicelocation.time\"", currentLocation.getTime());
				}
				databaseProvider.getWritableDatabase().insertOrThrow(KEY_DEVICE_LOCATION, null, cv);
			}
			// insert extra data
			if (extraData != null) {
				ContentValues cv = new ContentValues();
				// Written as an update of the entry row after all data rows, and the field is
				// cleared only after the update call returns.
				cv.put("extraData", extraData);
				databaseProvider.getWritableDatabase().update("entry", cv,
						"id=?", new String[] { String.valueOf(entryId) });
				extraData = null;
			}
		} catch (SQLiteFullException e) {
			try {
				Log.w(TAG, "stopping tracker due to SQLiteFullException");
				// stop() runs while this thread holds the instance lock. In timer mode it cancels
				// the Timer whose task is running now; Timer allows this, and the current run
				// still finishes.
				stop();
			} catch (Exception e1) {
				Log.e(TAG, "error stopping tracker on error", e1);
			} finally {
				if (trackerStateListener != null) {
					trackerStateListener.stoppedWithError(e);
				}
			}
		}
	}

	/**
	 * Converts one element into a ContentValues entry by its numeric type code. Anything thrown
	 * inside, including the RuntimeException of the default branch, is caught below and only
	 * logged in debug mode, so one bad element never ends a tick.
	 */
	private void addToContentValues(ContentValues cv, String key, DataElement el) {
		// data has to match db columns
		// therefore cast to appropriate type
		try {
			switch (el.getType()) {
				case 0:
				case 7:
					// Numbers keep their runtime Java class: an Integer 42 is stored as an integer
					// value and a Double 42.0 as a real; values of any other class are skipped.
					if (el.getValue() instanceof Double) {
						cv.put(key, el.getValueAsDouble());
					} else if (el.getValue() instanceof Integer) {
						cv.put(key, el.getValueAsInteger());
					} else if (el.getValue() instanceof Long) {
						cv.put(key, el.getValueAsLong());
					} else {
						if (debug) {
							Log.v(TAG, "Exlap Type " + key
									+ " does not match any Java Number type. Skipping value in tracker.");
						}
					}
					break;
				// dates are stored as text in sqlite
				// boolean is either 0 or 1
				case 9:
					// Dates become text in the same pattern as entry timestamps, so the two
					// compare as strings.
					cv.put(key, formatSqlLiteDate(el.getValueAsDate()));
					break;
				case 1:
					cv.put(key, el.getValueAsBoolean());
					break;
				case 4:
				case 8:
					cv.put(key, el.getValueAsString());
					break;
				case 2:
				case 3:
				case 5:
				case 6:
					if (debug) {
						Log.v(TAG, "Exlap Type " + key + " not supported by tracker. Skipping value.");
					}
					break;
				default:
					// This exception never leaves the method: the catch below takes it, so an
					// unknown type code ends up skipped like an unsupported one, with a debug log.
					throw new RuntimeException("Illegal member type");
			}
		} catch (Throwable t) {
			if (debug) {
				Log.v(TAG, "Skip tracking of " + key + ": " + t);
			}
		}
	}

	/**
	 * Sets the driver identifier for that track.
	 * 
	 * @param driverIdentifier
	 * @return self for cascading
	 */
	public Tracker forDriver(String driverIdentifier) {
		// Only createTrackInDB reads it, so it must be set before the first start; afterwards the
		// stored value changes only through changeDriverId.
		this.driverIdentifier = driverIdentifier;
		return this;
	}

	/**
	 * Turns on or off tracking on location change. If enabled, no timer is
	 * used for tracking, but you have to subscribe to Nav_GeoPosition (via
	 * {@link Tracker#trackNav_GeoPosition()}) or set a
	 * TrackerLocationProvider (via
	 * {@link Tracker#trackDeviceLocation(ITrackerLocationProvider)}). Must be
	 * called before starting the tracker.
	 * 
	 * @param enabled
	 * @param distance minimum distance in meters between tracked
	 *            Nav_GeoPosition locations
	 * @return self for cascading
	 * 
	 */
	public Tracker trackOnLocationChange(boolean enabled, int distance) {
		// start and stop branch on this flag in matching ways, so changing it between the two
		// makes stop take the other branch. Enabled with distance 0, every Nav_GeoPosition update
		// ticks.
		this.trackOnLocationChange = enabled;
		this.distance = distance;
		return this;
	}

	/**
	 * Sets a {@link ITrackerLocationProvider} to track the device locations.
	 * 
	 * @param trackerLocationProvider
	 * @return self for cascading
	 */
	public Tracker trackDeviceLocation(ITrackerLocationProvider trackerLocationProvider) {
		// Null is rejected because start and tick treat a null provider as no device location
		// tracking.
		if (trackerLocationProvider == null) {
			throw new IllegalArgumentException("TrackerLocationProvider must not be null.");
		}
		this.trackerLocationProvider = trackerLocationProvider;
		return this;
	}

	/**
	 * Return the trackId of this tracker. This is only useful after tracker was
	 * started via {@link Tracker#start()}.
	 * 
	 * @return 0 if track not started yet
	 */
	public long getTrackId() {
		// After loadTrack it holds the loaded id even before start; a failed insert in
		// createTrackInDB leaves -1 here.
		return trackId;
	}

	/**
	 * Returns debug flag.
	 * 
	 * @return debug flag
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * Enables or disables debug output to LogCat. Debug is disabled by
	 * default.
	 * 
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		// Only adds verbose log lines with row contents and skipped elements; nothing written to
		// the database changes.
		this.debug = debug;
	}

	/**
	 * Buffers data internally.
	 * 
	 * @param dataObject the new data
	 */
	@Override
	public synchronized void onData(DataObject dataObject) {
		// The cache is keyed by URL, so a newer object for the same URL replaces the older one; in
		// timer mode only the newest value reaches the next tick and values in between are never
		// written.
		valueCache.put(dataObject.getUrl(), dataObject);
		// track again, if location changed
		if (trackOnLocationChange && dataObject.getUrl().equals(SAI_LOCATION_URL)) {
			DataObject oldLocationDataObject = valueCache.get(SAI_LOCATION_ON_LOCATION_CHANGE_URL);
			// The position that last triggered a tick is kept under its own key, apart from the
			// newest Nav_GeoPosition, so distance is measured from the last written position, not
			// from the last received one.
			if (oldLocationDataObject == null
					|| !oldLocationDataObject.containsElement("Latitude")) {
				// The first position, or a stored one without Latitude, always triggers a tick.
				valueCache.put(SAI_LOCATION_ON_LOCATION_CHANGE_URL, dataObject);
				tick();
			} else {
				// calculateDistance returns kilometers, and the product with 1000 gives meters to
				// compare with distance. Two positions 0.001 degree of latitude apart on one
				// meridian give 0.001 × 111.12 = 0.11112 km, or 111.12 m, which ticks for distance
				// 100 but not for 150.
				Double oldLatitude = oldLocationDataObject.getElement(
						"Latitude").getValueAsDouble();
				Double oldLongitude = oldLocationDataObject.getElement(
						"Longitude").getValueAsDouble();
				Double newLatitude = dataObject.getElement("Latitude")
						.getValueAsDouble();
				Double newLongitude = dataObject.getElement("Longitude")
						.getValueAsDouble();

				// distance between the old and new positions in meters
				double calculateDistance = calculateDistance(oldLatitude, oldLongitude, newLatitude,
						newLongitude) * 1000;

				// A closer position leaves the stored one in place, so small steps accumulate
				// until the straight-line distance from the last written position reaches the
				// threshold.
				if (calculateDistance >= distance) {
					valueCache.put(SAI_LOCATION_ON_LOCATION_CHANGE_URL, dataObject);
					tick();
				}
			}
		}
	}

	@Override
	public void onDataError(Exception e) {
		// do nothing
	}

	/**
	 * Only logs, so a track*() call after start still adds the name; start has already subscribed
	 * by then, so the name is not subscribed until the next start and is missing from the stored
	 * subscription list.
	 */
	private void checkRunning() {
		if (initialized) {
			Log.e(TAG, "Tracker is running. Once the tracker is started, subscriptions cannot be added.");
		}
	}

	@Override
	public void locationChanged() {
		// Each callback ticks without any distance check; start registers this listener only in
		// location-change mode.
		tick();
	}

	// great-circle distance in kilometers
	private double calculateDistance(double lat1, double long1, double lat2, double long2) {
		// Spherical law of cosines: the cosine of the central angle is sin φ1 sin φ2 + cos φ1 cos
		// φ2 cos Δλ, acos turns it into an angle, and each degree of arc counts as 111.12 km. Two
		// equator points 1 degree of longitude apart give cos 1°, hence 1°, hence 111.12 km.
		double theDistance = (Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.cos(Math.toRadians(long1 - long2)));

		// For identical points rounding can push the sum slightly above 1, where acos returns NaN;
		// onData's comparison NaN >= distance is then false, so no tick follows.
		return new Double(Math.toDegrees(Math.acos(theDistance)) * 111.12);
	}

    public Tracker trackNav_CurrentPosition() {
        // Its columns are prefixed with the lower-cased name, nav_currentposition, since tick
        // builds keys from the subscription name.
        checkRunning();

        // The lookup is case-sensitive, so only an exact repeat is caught; a repeat only logs and
        // leaves both list and cache unchanged.
        if (subscriptions.contains("Nav_CurrentPosition")) {
            Log.w(TAG, "Requested to track Nav_CurrentPosition twice.");
        } else {
            subscriptions.add("Nav_CurrentPosition");
            // The empty placeholder lets tick write a row for this name before any data has
            // arrived, keeping the entry visible to the joins.
            valueCache.put("Nav_CurrentPosition", new DataObject("Nav_CurrentPosition"));
        }
        return this;
    }

    public Tracker trackMediaBrowser_ListState() {
        checkRunning();

        if (subscriptions.contains("MediaBrowser_ListState")) {
            Log.w(TAG, "Requested to track MediaBrowser_ListState twice.");
        } else {
            subscriptions.add("MediaBrowser_ListState");
            valueCache.put("MediaBrowser_ListState", new DataObject("MediaBrowser_ListState"));
        }
        return this;
    }

    public Tracker trackCoolantTemperature() {
        checkRunning();

        if (subscriptions.contains("coolantTemperature")) {
            Log.w(TAG, "Requested to track coolantTemperature twice.");
        } else {
            subscriptions.add("coolantTemperature");
            valueCache.put("coolantTemperature", new DataObject("coolantTemperature"));
        }
        return this;
    }

    public Tracker trackSound_VolumeSetup() {
        checkRunning();

        if (subscriptions.contains("Sound_VolumeSetup")) {
            Log.w(TAG, "Requested to track Sound_VolumeSetup twice.");
        } else {
            subscriptions.add("Sound_VolumeSetup");
            valueCache.put("Sound_VolumeSetup", new DataObject("Sound_VolumeSetup"));
        }
        return this;
    }

    public Tracker trackLongTermConsumptionSecondary() {
        checkRunning();

        if (subscriptions.contains("longTermConsumptionSecondary")) {
            Log.w(TAG, "Requested to track longTermConsumptionSecondary twice.");
        } else {
            subscriptions.add("longTermConsumptionSecondary");
            valueCache.put("longTermConsumptionSecondary", new DataObject("longTermConsumptionSecondary"));
        }
        return this;
    }

    public Tracker trackVehicleDate() {
        // Each call returns this, so calls chain, e.g. buildTrack(db, name, 1000,
        // client).trackVehicleDate().trackVehicleTime().start().
        checkRunning();

        if (subscriptions.contains("vehicleDate")) {
            Log.w(TAG, "Requested to track vehicleDate twice.");
        } else {
            subscriptions.add("vehicleDate");
            valueCache.put("vehicleDate", new DataObject("vehicleDate"));
        }
        return this;
    }

    public Tracker trackFuelWarningPrimaryTank() {
        checkRunning();

        if (subscriptions.contains("fuelWarningPrimaryTank")) {
            Log.w(TAG, "Requested to track fuelWarningPrimaryTank twice.");
        } else {
            subscriptions.add("fuelWarningPrimaryTank");
            valueCache.put("fuelWarningPrimaryTank", new DataObject("fuelWarningPrimaryTank"));
        }
        return this;
    }

    public Tracker trackBrakePressure() {
        checkRunning();

        if (subscriptions.contains("brakePressure")) {
            Log.w(TAG, "Requested to track brakePressure twice.");
        } else {
            subscriptions.add("brakePressure");
            valueCache.put("brakePressure", new DataObject("brakePressure"));
        }
        return this;
    }

    public Tracker trackCycleConsumptionPrimary() {
        checkRunning();

        if (subscriptions.contains("cycleConsumptionPrimary")) {
            Log.w(TAG, "Requested to track cycleConsumptionPrimary twice.");
        } else {
            subscriptions.add("cycleConsumptionPrimary");
            valueCache.put("cycleConsumptionPrimary", new DataObject("cycleConsumptionPrimary"));
        }
        return this;
    }

    public Tracker trackRadio_Text() {
        checkRunning();

        if (subscriptions.contains("Radio_Text")) {
            Log.w(TAG, "Requested to track Radio_Text twice.");
        } else {
            subscriptions.add("Radio_Text");
            valueCache.put("Radio_Text", new DataObject("Radio_Text"));
        }
        return this;
    }

    public Tracker trackRecuperationLevel() {
        checkRunning();

        if (subscriptions.contains("recuperationLevel")) {
            Log.w(TAG, "Requested to track recuperationLevel twice.");
        } else {
            subscriptions.add("recuperationLevel");
            valueCache.put("recuperationLevel", new DataObject("recuperationLevel"));
        }
        return this;
    }

    public Tracker trackRadio_AMPresets() {
        checkRunning();

        if (subscriptions.contains("Radio_AMPresets")) {
            Log.w(TAG, "Requested to track Radio_AMPresets twice.");
        } else {
            subscriptions.add("Radio_AMPresets");
            valueCache.put("Radio_AMPresets", new DataObject("Radio_AMPresets"));
        }
        return this;
    }

    public Tracker trackRadio_AvailableBands() {
        checkRunning();

        if (subscriptions.contains("Radio_AvailableBands")) {
            Log.w(TAG, "Requested to track Radio_AvailableBands twice.");
        } else {
            subscriptions.add("Radio_AvailableBands");
            valueCache.put("Radio_AvailableBands", new DataObject("Radio_AvailableBands"));
        }
        return this;
    }

    public Tracker trackGearboxOilTemperature() {
        checkRunning();

        if (subscriptions.contains("gearboxOilTemperature")) {
            Log.w(TAG, "Requested to track gearboxOilTemperature twice.");
        } else {
            subscriptions.add("gearboxOilTemperature");
            valueCache.put("gearboxOilTemperature", new DataObject("gearboxOilTemperature"));
        }
        return this;
    }

    public Tracker trackRadio_TA() {
        checkRunning();

        if (subscriptions.contains("Radio_TA")) {
            Log.w(TAG, "Requested to track Radio_TA twice.");
        } else {
            subscriptions.add("Radio_TA");
            valueCache.put("Radio_TA", new DataObject("Radio_TA"));
        }
        return this;
    }

    public Tracker trackContext_States() {
        checkRunning();

        if (subscriptions.contains("Context_States")) {
            Log.w(TAG, "Requested to track Context_States twice.");
        } else {
            subscriptions.add("Context_States");
            valueCache.put("Context_States", new DataObject("Context_States"));
        }
        return this;
    }

    public Tracker trackNav_GuidanceDestination() {
        checkRunning();

        if (subscriptions.contains("Nav_GuidanceDestination")) {
            Log.w(TAG, "Requested to track Nav_GuidanceDestination twice.");
        } else {
            subscriptions.add("Nav_GuidanceDestination");
            valueCache.put("Nav_GuidanceDestination", new DataObject("Nav_GuidanceDestination"));
        }
        return this;
    }

    public Tracker trackPowermeter() {
        checkRunning();

        if (subscriptions.contains("powermeter")) {
            Log.w(TAG, "Requested to track powermeter twice.");
        } else {
            subscriptions.add("powermeter");
            valueCache.put("powermeter", new DataObject("powermeter"));
        }
        return this;
    }

    public Tracker trackNav_GeoPosition() {
        // This is the exact name that start and onData compare against, so it is the one SAI
        // subscription that can drive location-change mode and the one exportGPX turns into GPX
        // points.
        checkRunning();

        if (subscriptions.contains("Nav_GeoPosition")) {
            Log.w(TAG, "Requested to track Nav_GeoPosition twice.");
        } else {
            subscriptions.add("Nav_GeoPosition");
            valueCache.put("Nav_GeoPosition", new DataObject("Nav_GeoPosition"));
        }
        return this;
    }

    public Tracker trackEngineSpeed() {
        checkRunning();

        if (subscriptions.contains("engineSpeed")) {
            Log.w(TAG, "Requested to track engineSpeed twice.");
        } else {
            subscriptions.add("engineSpeed");
            valueCache.put("engineSpeed", new DataObject("engineSpeed"));
        }
        return this;
    }

    public Tracker trackYawRate() {
        checkRunning();

        if (subscriptions.contains("yawRate")) {
            Log.w(TAG, "Requested to track yawRate twice.");
        } else {
            subscriptions.add("yawRate");
            valueCache.put("yawRate", new DataObject("yawRate"));
        }
        return this;
    }

    public Tracker trackRadio_FMStations() {
        checkRunning();

        if (subscriptions.contains("Radio_FMStations")) {
            Log.w(TAG, "Requested to track Radio_FMStations twice.");
        } else {
            subscriptions.add("Radio_FMStations");
            valueCache.put("Radio_FMStations", new DataObject("Radio_FMStations"));
        }
        return this;
    }

    public Tracker trackMedia_PlayMode() {
        checkRunning();

        if (subscriptions.contains("Media_PlayMode")) {
            Log.w(TAG, "Requested to track Media_PlayMode twice.");
        } else {
            subscriptions.add("Media_PlayMode");
            valueCache.put("Media_PlayMode", new DataObject("Media_PlayMode"));
        }
        return this;
    }

    public Tracker trackNav_Heading() {
        checkRunning();

        if (subscriptions.contains("Nav_Heading")) {
            Log.w(TAG, "Requested to track Nav_Heading twice.");
        } else {
            subscriptions.add("Nav_Heading");
            valueCache.put("Nav_Heading", new DataObject("Nav_Heading"));
        }
        return this;
    }

    public Tracker trackSystem_RestrictionMode() {
        checkRunning();

        if (subscriptions.contains("System_RestrictionMode")) {
            Log.w(TAG, "Requested to track System_RestrictionMode twice.");
        } else {
            subscriptions.add("System_RestrictionMode");
            valueCache.put("System_RestrictionMode", new DataObject("System_RestrictionMode"));
        }
        return this;
    }

    public Tracker trackCurrentGear() {
        checkRunning();

        if (subscriptions.contains("currentGear")) {
            Log.w(TAG, "Requested to track currentGear twice.");
        } else {
            subscriptions.add("currentGear");
            valueCache.put("currentGear", new DataObject("currentGear"));
        }
        return this;
    }

    public Tracker trackFuelLevelState() {
        checkRunning();

        if (subscriptions.contains("fuelLevelState")) {
            Log.w(TAG, "Requested to track fuelLevelState twice.");
        } else {
            subscriptions.add("fuelLevelState");
            valueCache.put("fuelLevelState", new DataObject("fuelLevelState"));
        }
        return this;
    }

    public Tracker trackCurrentConsumptionSecondary() {
        checkRunning();

        if (subscriptions.contains("currentConsumptionSecondary")) {
            Log.w(TAG, "Requested to track currentConsumptionSecondary twice.");
        } else {
            subscriptions.add("currentConsumptionSecondary");
            valueCache.put("currentConsumptionSecondary", new DataObject("currentConsumptionSecondary"));
        }
        return this;
    }

    public Tracker trackRecommendedGear() {
        checkRunning();

        if (subscriptions.contains("recommendedGear")) {
            Log.w(TAG, "Requested to track recommendedGear twice.");
        } else {
            subscriptions.add("recommendedGear");
            valueCache.put("recommendedGear", new DataObject("recommendedGear"));
        }
        return this;
    }

    public Tracker trackRadio_Tuner() {
        checkRunning();

        if (subscriptions.contains("Radio_Tuner")) {
            Log.w(TAG, "Requested to track Radio_Tuner twice.");
        } else {
            subscriptions.add("Radio_Tuner");
            valueCache.put("Radio_Tuner", new DataObject("Radio_Tuner"));
        }
        return this;
    }

    public Tracker trackSystem_HMISkin() {
        checkRunning();

        if (subscriptions.contains("System_HMISkin")) {
            Log.w(TAG, "Requested to track System_HMISkin twice.");
        } else {
            subscriptions.add("System_HMISkin");
            valueCache.put("System_HMISkin", new DataObject("System_HMISkin"));
        }
        return this;
    }

    public Tracker trackMediaBrowser_FollowMode() {
        checkRunning();

        if (subscriptions.contains("MediaBrowser_FollowMode")) {
            Log.w(TAG, "Requested to track MediaBrowser_FollowMode twice.");
        } else {
            subscriptions.add("MediaBrowser_FollowMode");
            valueCache.put("MediaBrowser_FollowMode", new DataObject("MediaBrowser_FollowMode"));
        }
        return this;
    }

    public Tracker trackRadio_FrequencyRanges() {
        checkRunning();

        if (subscriptions.contains("Radio_FrequencyRanges")) {
            Log.w(TAG, "Requested to track Radio_FrequencyRanges twice.");
        } else {
            subscriptions.add("Radio_FrequencyRanges");
            valueCache.put("Radio_FrequencyRanges", new DataObject("Radio_FrequencyRanges"));
        }
        return this;
    }

    public Tracker trackTotalDistance() {
        checkRunning();

        if (subscriptions.contains("totalDistance")) {
            Log.w(TAG, "Requested to track totalDistance twice.");
        } else {
            subscriptions.add("totalDistance");
            valueCache.put("totalDistance", new DataObject("totalDistance"));
        }
        return this;
    }

    public Tracker trackMedia_AvailableSources() {
        checkRunning();

        if (subscriptions.contains("Media_AvailableSources")) {
            Log.w(TAG, "Requested to track Media_AvailableSources twice.");
        } else {
            subscriptions.add("Media_AvailableSources");
            valueCache.put("Media_AvailableSources", new DataObject("Media_AvailableSources"));
        }
        return this;
    }

    public Tracker trackMaxChargingAirPressure() {
        checkRunning();

        if (subscriptions.contains("maxChargingAirPressure")) {
            Log.w(TAG, "Requested to track maxChargingAirPressure twice.");
        } else {
            subscriptions.add("maxChargingAirPressure");
            valueCache.put("maxChargingAirPressure", new DataObject("maxChargingAirPressure"));
        }
        return this;
    }

    public Tracker trackCurrentConsumptionPrimary() {
        checkRunning();

        if (subscriptions.contains("currentConsumptionPrimary")) {
            Log.w(TAG, "Requested to track currentConsumptionPrimary twice.");
        } else {
            subscriptions.add("currentConsumptionPrimary");
            valueCache.put("currentConsumptionPrimary", new DataObject("currentConsumptionPrimary"));
        }
        return this;
    }

    public Tracker trackCycleConsumptionSecondary() {
        checkRunning();

        if (subscriptions.contains("cycleConsumptionSecondary")) {
            Log.w(TAG, "Requested to track cycleConsumptionSecondary twice.");
        } else {
            subscriptions.add("cycleConsumptionSecondary");
            valueCache.put("cycleConsumptionSecondary", new DataObject("cycleConsumptionSecondary"));
        }
        return this;
    }

    public Tracker trackSystem_ProximityRecognition() {
        checkRunning();

        if (subscriptions.contains("System_ProximityRecognition")) {
            Log.w(TAG, "Requested to track System_ProximityRecognition twice.");
        } else {
            subscriptions.add("System_ProximityRecognition");
            valueCache.put("System_ProximityRecognition", new DataObject("System_ProximityRecognition"));
        }
        return this;
    }

    public Tracker trackShortTermConsumptionSecondary() {
        checkRunning();

        if (subscriptions.contains("shortTermConsumptionSecondary")) {
            Log.w(TAG, "Requested to track shortTermConsumptionSecondary twice.");
        } else {
            subscriptions.add("shortTermConsumptionSecondary");
            valueCache.put("shortTermConsumptionSecondary", new DataObject("shortTermConsumptionSecondary"));
        }
        return this;
    }

    public Tracker trackVehicleTime() {
        // Subscription order sets the order of table inserts in each tick and of table names in
        // the stored list and in the joins built from it.
        checkRunning();

        if (subscriptions.contains("vehicleTime")) {
            Log.w(TAG, "Requested to track vehicleTime twice.");
        } else {
            subscriptions.add("vehicleTime");
            valueCache.put("vehicleTime", new DataObject("vehicleTime"));
        }
        return this;
    }

    public Tracker trackRadio_DABPresets() {
        checkRunning();

        if (subscriptions.contains("Radio_DABPresets")) {
            Log.w(TAG, "Requested to track Radio_DABPresets twice.");
        } else {
            subscriptions.add("Radio_DABPresets");
            valueCache.put("Radio_DABPresets", new DataObject("Radio_DABPresets"));
        }
        return this;
    }

    public Tracker trackLongitudinalAcceleration() {
        checkRunning();

        if (subscriptions.contains("longitudinalAcceleration")) {
            Log.w(TAG, "Requested to track longitudinalAcceleration twice.");
        } else {
            subscriptions.add("longitudinalAcceleration");
            valueCache.put("longitudinalAcceleration", new DataObject("longitudinalAcceleration"));
        }
        return this;
    }

    public Tracker trackUnitDateFormat() {
        checkRunning();

        if (subscriptions.contains("unitDateFormat")) {
            Log.w(TAG, "Requested to track unitDateFormat twice.");
        } else {
            subscriptions.add("unitDateFormat");
            valueCache.put("unitDateFormat", new DataObject("unitDateFormat"));
        }
        return this;
    }

    public Tracker trackSound_BalanceFader() {
        checkRunning();

        if (subscriptions.contains("Sound_BalanceFader")) {
            Log.w(TAG, "Requested to track Sound_BalanceFader twice.");
        } else {
            subscriptions.add("Sound_BalanceFader");
            valueCache.put("Sound_BalanceFader", new DataObject("Sound_BalanceFader"));
        }
        return this;
    }

    public Tracker trackNav_LastDestinations() {
        checkRunning();

        if (subscriptions.contains("Nav_LastDestinations")) {
            Log.w(TAG, "Requested to track Nav_LastDestinations twice.");
        } else {
            subscriptions.add("Nav_LastDestinations");
            valueCache.put("Nav_LastDestinations", new DataObject("Nav_LastDestinations"));
        }
        return this;
    }

    public Tracker trackVehicleSpeed() {
        // Added names are subscribed with trackInterval in start, so updates and ticks share one
        // rate in timer mode.
        checkRunning();

        if (subscriptions.contains("vehicleSpeed")) {
            Log.w(TAG, "Requested to track vehicleSpeed twice.");
        } else {
            subscriptions.add("vehicleSpeed");
            valueCache.put("vehicleSpeed", new DataObject("vehicleSpeed"));
        }
        return this;
    }

    public Tracker trackMedia_Track() {
        checkRunning();

        if (subscriptions.contains("Media_Track")) {
            Log.w(TAG, "Requested to track Media_Track twice.");
        } else {
            subscriptions.add("Media_Track");
            valueCache.put("Media_Track", new DataObject("Media_Track"));
        }
        return this;
    }

    public Tracker trackSeatHeater_zone1() {
        // This name and seatHeater_zone2 differ only in their last character, so each gets its own
        // subscription, cache entry and table.
        checkRunning();

        if (subscriptions.contains("seatHeater_zone1")) {
            Log.w(TAG, "Requested to track seatHeater_zone1 twice.");
        } else {
            subscriptions.add("seatHeater_zone1");
            valueCache.put("seatHeater_zone1", new DataObject("seatHeater_zone1"));
        }
        return this;
    }

    public Tracker trackSeatHeater_zone2() {
        checkRunning();

        if (subscriptions.contains("seatHeater_zone2")) {
            Log.w(TAG, "Requested to track seatHeater_zone2 twice.");
        } else {
            subscriptions.add("seatHeater_zone2");
            valueCache.put("seatHeater_zone2", new DataObject("seatHeater_zone2"));
        }
        return this;
    }

    public Tracker trackVehicleIdenticationNumber() {
        // The name is used exactly as spelled, for the SAI subscription and, lower-cased, for its
        // table and column prefix.
        checkRunning();

        if (subscriptions.contains("vehicleIdenticationNumber")) {
            Log.w(TAG, "Requested to track vehicleIdenticationNumber twice.");
        } else {
            subscriptions.add("vehicleIdenticationNumber");
            valueCache.put("vehicleIdenticationNumber", new DataObject("vehicleIdenticationNumber"));
        }
        return this;
    }

    public Tracker trackSystem_UnitDistance() {
        checkRunning();

        if (subscriptions.contains("System_UnitDistance")) {
            Log.w(TAG, "Requested to track System_UnitDistance twice.");
        } else {
            subscriptions.add("System_UnitDistance");
            valueCache.put("System_UnitDistance", new DataObject("System_UnitDistance"));
        }
        return this;
    }

    public Tracker trackGearTransmissionMode() {
        checkRunning();

        if (subscriptions.contains("gearTransmissionMode")) {
            Log.w(TAG, "Requested to track gearTransmissionMode twice.");
        } else {
            subscriptions.add("gearTransmissionMode");
            valueCache.put("gearTransmissionMode", new DataObject("gearTransmissionMode"));
        }
        return this;
    }

    public Tracker trackExAc_Resources() {
        checkRunning();

        if (subscriptions.contains("ExAc_Resources")) {
            Log.w(TAG, "Requested to track ExAc_Resources twice.");
        } else {
            subscriptions.add("ExAc_Resources");
            valueCache.put("ExAc_Resources", new DataObject("ExAc_Resources"));
        }
        return this;
    }

    public Tracker trackRelChargingAirPressure() {
        checkRunning();

        if (subscriptions.contains("relChargingAirPressure")) {
            Log.w(TAG, "Requested to track relChargingAirPressure twice.");
        } else {
            subscriptions.add("relChargingAirPressure");
            valueCache.put("relChargingAirPressure", new DataObject("relChargingAirPressure"));
        }
        return this;
    }

    public Tracker trackSound_Volume() {
        checkRunning();

        if (subscriptions.contains("Sound_Volume")) {
            Log.w(TAG, "Requested to track Sound_Volume twice.");
        } else {
            subscriptions.add("Sound_Volume");
            valueCache.put("Sound_Volume", new DataObject("Sound_Volume"));
        }
        return this;
    }

    public Tracker trackCoastingIsActive() {
        checkRunning();

        if (subscriptions.contains("coastingIsActive")) {
            Log.w(TAG, "Requested to track coastingIsActive twice.");
        } else {
            subscriptions.add("coastingIsActive");
            valueCache.put("coastingIsActive", new DataObject("coastingIsActive"));
        }
        return this;
    }

    public Tracker trackMaxOutputPower() {
        checkRunning();

        if (subscriptions.contains("maxOutputPower")) {
            Log.w(TAG, "Requested to track maxOutputPower twice.");
        } else {
            subscriptions.add("maxOutputPower");
            valueCache.put("maxOutputPower", new DataObject("maxOutputPower"));
        }
        return this;
    }

    public Tracker trackEngineTypes() {
        checkRunning();

        if (subscriptions.contains("engineTypes")) {
            Log.w(TAG, "Requested to track engineTypes twice.");
        } else {
            subscriptions.add("engineTypes");
            valueCache.put("engineTypes", new DataObject("engineTypes"));
        }
        return this;
    }

    public Tracker trackCurrentOutputPower() {
        checkRunning();

        if (subscriptions.contains("currentOutputPower")) {
            Log.w(TAG, "Requested to track currentOutputPower twice.");
        } else {
            subscriptions.add("currentOutputPower");
            valueCache.put("currentOutputPower", new DataObject("currentOutputPower"));
        }
        return this;
    }

    public Tracker trackUnitTemperature() {
        checkRunning();

        if (subscriptions.contains("unitTemperature")) {
            Log.w(TAG, "Requested to track unitTemperature twice.");
        } else {
            subscriptions.add("unitTemperature");
            valueCache.put("unitTemperature", new DataObject("unitTemperature"));
        }
        return this;
    }

    public Tracker trackSound_BalanceFaderSetup() {
        checkRunning();

        if (subscriptions.contains("Sound_BalanceFaderSetup")) {
            Log.w(TAG, "Requested to track Sound_BalanceFaderSetup twice.");
        } else {
            subscriptions.add("Sound_BalanceFaderSetup");
            valueCache.put("Sound_BalanceFaderSetup", new DataObject("Sound_BalanceFaderSetup"));
        }
        return this;
    }

    public Tracker trackWheelAngle() {
        checkRunning();

        if (subscriptions.contains("wheelAngle")) {
            Log.w(TAG, "Requested to track wheelAngle twice.");
        } else {
            subscriptions.add("wheelAngle");
            valueCache.put("wheelAngle", new DataObject("wheelAngle"));
        }
        return this;
    }

    public Tracker trackConsumptionShortTermGeneral() {
        checkRunning();

        if (subscriptions.contains("consumptionShortTermGeneral")) {
            Log.w(TAG, "Requested to track consumptionShortTermGeneral twice.");
        } else {
            subscriptions.add("consumptionShortTermGeneral");
            valueCache.put("consumptionShortTermGeneral", new DataObject("consumptionShortTermGeneral"));
        }
        return this;
    }

    public Tracker trackOutsideTemperature() {
        checkRunning();

        if (subscriptions.contains("outsideTemperature")) {
            Log.w(TAG, "Requested to track outsideTemperature twice.");
        } else {
            subscriptions.add("outsideTemperature");
            valueCache.put("outsideTemperature", new DataObject("outsideTemperature"));
        }
        return this;
    }

    public Tracker trackMediaBrowser_Path() {
        checkRunning();

        if (subscriptions.contains("MediaBrowser_Path")) {
            Log.w(TAG, "Requested to track MediaBrowser_Path twice.");
        } else {
            subscriptions.add("MediaBrowser_Path");
            valueCache.put("MediaBrowser_Path", new DataObject("MediaBrowser_Path"));
        }
        return this;
    }

    public Tracker trackNav_GuidanceState() {
        checkRunning();

        if (subscriptions.contains("Nav_GuidanceState")) {
            Log.w(TAG, "Requested to track Nav_GuidanceState twice.");
        } else {
            subscriptions.add("Nav_GuidanceState");
            valueCache.put("Nav_GuidanceState", new DataObject("Nav_GuidanceState"));
        }
        return this;
    }

    public Tracker trackFuelWarningSecondaryTank() {
        checkRunning();

        if (subscriptions.contains("fuelWarningSecondaryTank")) {
            Log.w(TAG, "Requested to track fuelWarningSecondaryTank twice.");
        } else {
            subscriptions.add("fuelWarningSecondaryTank");
            valueCache.put("fuelWarningSecondaryTank", new DataObject("fuelWarningSecondaryTank"));
        }
        return this;
    }

    public Tracker trackBlinkingState() {
        checkRunning();

        if (subscriptions.contains("blinkingState")) {
            Log.w(TAG, "Requested to track blinkingState twice.");
        } else {
            subscriptions.add("blinkingState");
            valueCache.put("blinkingState", new DataObject("blinkingState"));
        }
        return this;
    }

    public Tracker trackDisplayNightDesign() {
        checkRunning();

        if (subscriptions.contains("displayNightDesign")) {
            Log.w(TAG, "Requested to track displayNightDesign twice.");
        } else {
            subscriptions.add("displayNightDesign");
            valueCache.put("displayNightDesign", new DataObject("displayNightDesign"));
        }
        return this;
    }

    public Tracker trackEcoHMI_Event() {
        checkRunning();

        if (subscriptions.contains("EcoHMI_Event")) {
            Log.w(TAG, "Requested to track EcoHMI_Event twice.");
        } else {
            subscriptions.add("EcoHMI_Event");
            valueCache.put("EcoHMI_Event", new DataObject("EcoHMI_Event"));
        }
        return this;
    }

    public Tracker trackTankLevelPrimary() {
        checkRunning();

        if (subscriptions.contains("tankLevelPrimary")) {
            Log.w(TAG, "Requested to track tankLevelPrimary twice.");
        } else {
            subscriptions.add("tankLevelPrimary");
            valueCache.put("tankLevelPrimary", new DataObject("tankLevelPrimary"));
        }
        return this;
    }

    public Tracker trackAcceleratorPosition() {
        checkRunning();

        if (subscriptions.contains("acceleratorPosition")) {
            Log.w(TAG, "Requested to track acceleratorPosition twice.");
        } else {
            subscriptions.add("acceleratorPosition");
            valueCache.put("acceleratorPosition", new DataObject("acceleratorPosition"));
        }
        return this;
    }

    public Tracker trackOilLevel() {
        checkRunning();

        if (subscriptions.contains("oilLevel")) {
            Log.w(TAG, "Requested to track oilLevel twice.");
        } else {
            subscriptions.add("oilLevel");
            valueCache.put("oilLevel", new DataObject("oilLevel"));
        }
        return this;
    }

    public Tracker trackUnitPressure() {
        checkRunning();

        if (subscriptions.contains("unitPressure")) {
            Log.w(TAG, "Requested to track unitPressure twice.");
        } else {
            subscriptions.add("unitPressure");
            valueCache.put("unitPressure", new DataObject("unitPressure"));
        }
        return this;
    }

    public Tracker trackEcoHMI_Score() {
        checkRunning();

        if (subscriptions.contains("EcoHMI_Score")) {
            Log.w(TAG, "Requested to track EcoHMI_Score twice.");
        } else {
            subscriptions.add("EcoHMI_Score");
            valueCache.put("EcoHMI_Score", new DataObject("EcoHMI_Score"));
        }
        return this;
    }

    public Tracker trackCar_vehicleInformation() {
        checkRunning();

        if (subscriptions.contains("Car_vehicleInformation")) {
            Log.w(TAG, "Requested to track Car_vehicleInformation twice.");
        } else {
            subscriptions.add("Car_vehicleInformation");
            valueCache.put("Car_vehicleInformation", new DataObject("Car_vehicleInformation"));
        }
        return this;
    }

    public Tracker trackSystem_DayNight() {
        checkRunning();

        if (subscriptions.contains("System_DayNight")) {
            Log.w(TAG, "Requested to track System_DayNight twice.");
        } else {
            subscriptions.add("System_DayNight");
            valueCache.put("System_DayNight", new DataObject("System_DayNight"));
        }
        return this;
    }

    public Tracker trackAccIsActive() {
        checkRunning();

        if (subscriptions.contains("accIsActive")) {
            Log.w(TAG, "Requested to track accIsActive twice.");
        } else {
            subscriptions.add("accIsActive");
            valueCache.put("accIsActive", new DataObject("accIsActive"));
        }
        return this;
    }

    public Tracker trackRadio_AMStations() {
        checkRunning();

        if (subscriptions.contains("Radio_AMStations")) {
            Log.w(TAG, "Requested to track Radio_AMStations twice.");
        } else {
            subscriptions.add("Radio_AMStations");
            valueCache.put("Radio_AMStations", new DataObject("Radio_AMStations"));
        }
        return this;
    }

    public Tracker trackTankLevelSecondary() {
        checkRunning();

        if (subscriptions.contains("tankLevelSecondary")) {
            Log.w(TAG, "Requested to track tankLevelSecondary twice.");
        } else {
            subscriptions.add("tankLevelSecondary");
            valueCache.put("tankLevelSecondary", new DataObject("tankLevelSecondary"));
        }
        return this;
    }

    public Tracker trackMedia_PlayerState() {
        checkRunning();

        if (subscriptions.contains("Media_PlayerState")) {
            Log.w(TAG, "Requested to track Media_PlayerState twice.");
        } else {
            subscriptions.add("Media_PlayerState");
            valueCache.put("Media_PlayerState", new DataObject("Media_PlayerState"));
        }
        return this;
    }

    public Tracker trackNav_Altitude() {
        // Like every other track*() method it adds a table to the joins of queryTrackData, so
        // stored entries only appear when this table has a row for them.
        checkRunning();

        if (subscriptions.contains("Nav_Altitude")) {
            Log.w(TAG, "Requested to track Nav_Altitude twice.");
        } else {
            subscriptions.add("Nav_Altitude");
            valueCache.put("Nav_Altitude", new DataObject("Nav_Altitude"));
        }
        return this;
    }

    public Tracker trackClutch() {
        checkRunning();

        if (subscriptions.contains("clutch")) {
            Log.w(TAG, "Requested to track clutch twice.");
        } else {
            subscriptions.add("clutch");
            valueCache.put("clutch", new DataObject("clutch"));
        }
        return this;
    }

    public Tracker trackMediaBrowser_PathCurrentTrack() {
        checkRunning();

        if (subscriptions.contains("MediaBrowser_PathCurrentTrack")) {
            Log.w(TAG, "Requested to track MediaBrowser_PathCurrentTrack twice.");
        } else {
            subscriptions.add("MediaBrowser_PathCurrentTrack");
            valueCache.put("MediaBrowser_PathCurrentTrack", new DataObject("MediaBrowser_PathCurrentTrack"));
        }
        return this;
    }

    public Tracker trackLongTermConsumptionPrimary() {
        checkRunning();

        if (subscriptions.contains("longTermConsumptionPrimary")) {
            Log.w(TAG, "Requested to track longTermConsumptionPrimary twice.");
        } else {
            subscriptions.add("longTermConsumptionPrimary");
            valueCache.put("longTermConsumptionPrimary", new DataObject("longTermConsumptionPrimary"));
        }
        return this;
    }

    public Tracker trackUnitTimeFormat() {
        checkRunning();

        if (subscriptions.contains("unitTimeFormat")) {
            Log.w(TAG, "Requested to track unitTimeFormat twice.");
        } else {
            subscriptions.add("unitTimeFormat");
            valueCache.put("unitTimeFormat", new DataObject("unitTimeFormat"));
        }
        return this;
    }

    public Tracker trackOilTemperature() {
        checkRunning();

        if (subscriptions.contains("oilTemperature")) {
            Log.w(TAG, "Requested to track oilTemperature twice.");
        } else {
            subscriptions.add("oilTemperature");
            valueCache.put("oilTemperature", new DataObject("oilTemperature"));
        }
        return this;
    }

    public Tracker trackCurrentTorque() {
        checkRunning();

        if (subscriptions.contains("currentTorque")) {
            Log.w(TAG, "Requested to track currentTorque twice.");
        } else {
            subscriptions.add("currentTorque");
            valueCache.put("currentTorque", new DataObject("currentTorque"));
        }
        return this;
    }

    public Tracker trackLateralAcceleration() {
        checkRunning();

        if (subscriptions.contains("lateralAcceleration")) {
            Log.w(TAG, "Requested to track lateralAcceleration twice.");
        } else {
            subscriptions.add("lateralAcceleration");
            valueCache.put("lateralAcceleration", new DataObject("lateralAcceleration"));
        }
        return this;
    }

    public Tracker trackConsumptionLongTermGeneral() {
        checkRunning();

        if (subscriptions.contains("consumptionLongTermGeneral")) {
            Log.w(TAG, "Requested to track consumptionLongTermGeneral twice.");
        } else {
            subscriptions.add("consumptionLongTermGeneral");
            valueCache.put("consumptionLongTermGeneral", new DataObject("consumptionLongTermGeneral"));
        }
        return this;
    }

    public Tracker trackDriverIsBraking() {
        checkRunning();

        if (subscriptions.contains("driverIsBraking")) {
            Log.w(TAG, "Requested to track driverIsBraking twice.");
        } else {
            subscriptions.add("driverIsBraking");
            valueCache.put("driverIsBraking", new DataObject("driverIsBraking"));
        }
        return this;
    }

    public Tracker trackAbsChargingAirPressure() {
        checkRunning();

        if (subscriptions.contains("absChargingAirPressure")) {
            Log.w(TAG, "Requested to track absChargingAirPressure twice.");
        } else {
            subscriptions.add("absChargingAirPressure");
            valueCache.put("absChargingAirPressure", new DataObject("absChargingAirPressure"));
        }
        return this;
    }

    public Tracker trackRadio_FMPresets() {
        checkRunning();

        if (subscriptions.contains("Radio_FMPresets")) {
            Log.w(TAG, "Requested to track Radio_FMPresets twice.");
        } else {
            subscriptions.add("Radio_FMPresets");
            valueCache.put("Radio_FMPresets", new DataObject("Radio_FMPresets"));
        }
        return this;
    }

    public Tracker trackAcceleratorKickDown() {
        checkRunning();

        if (subscriptions.contains("acceleratorKickDown")) {
            Log.w(TAG, "Requested to track acceleratorKickDown twice.");
        } else {
            subscriptions.add("acceleratorKickDown");
            valueCache.put("acceleratorKickDown", new DataObject("acceleratorKickDown"));
        }
        return this;
    }

    public Tracker trackSystem_Language() {
        checkRunning();

        if (subscriptions.contains("System_Language")) {
            Log.w(TAG, "Requested to track System_Language twice.");
        } else {
            subscriptions.add("System_Language");
            valueCache.put("System_Language", new DataObject("System_Language"));
        }
        return this;
    }

    public Tracker trackShortTermConsumptionPrimary() {
        checkRunning();

        if (subscriptions.contains("shortTermConsumptionPrimary")) {
            Log.w(TAG, "Requested to track shortTermConsumptionPrimary twice.");
        } else {
            subscriptions.add("shortTermConsumptionPrimary");
            valueCache.put("shortTermConsumptionPrimary", new DataObject("shortTermConsumptionPrimary"));
        }
        return this;
    }

    public Tracker trackNav_GuidanceRemaining() {
        checkRunning();

        if (subscriptions.contains("Nav_GuidanceRemaining")) {
            Log.w(TAG, "Requested to track Nav_GuidanceRemaining twice.");
        } else {
            subscriptions.add("Nav_GuidanceRemaining");
            valueCache.put("Nav_GuidanceRemaining", new DataObject("Nav_GuidanceRemaining"));
        }
        return this;
    }

    public Tracker trackRadio_DABServiceComponent() {
        checkRunning();

        if (subscriptions.contains("Radio_DABServiceComponent")) {
            Log.w(TAG, "Requested to track Radio_DABServiceComponent twice.");
        } else {
            subscriptions.add("Radio_DABServiceComponent");
            valueCache.put("Radio_DABServiceComponent", new DataObject("Radio_DABServiceComponent"));
        }
        return this;
    }

    public Tracker trackRadio_DABEnsembles() {
        checkRunning();

        if (subscriptions.contains("Radio_DABEnsembles")) {
            Log.w(TAG, "Requested to track Radio_DABEnsembles twice.");
        } else {
            subscriptions.add("Radio_DABEnsembles");
            valueCache.put("Radio_DABEnsembles", new DataObject("Radio_DABEnsembles"));
        }
        return this;
    }

    public Tracker trackRadio_DABServices() {
        // A name added here becomes part of the comma-joined list stored in the track row on the
        // first start, which deleteTrack later walks to remove this table's rows.
        checkRunning();

        if (subscriptions.contains("Radio_DABServices")) {
            Log.w(TAG, "Requested to track Radio_DABServices twice.");
        } else {
            subscriptions.add("Radio_DABServices");
            valueCache.put("Radio_DABServices", new DataObject("Radio_DABServices"));
        }
        return this;
    }

}
