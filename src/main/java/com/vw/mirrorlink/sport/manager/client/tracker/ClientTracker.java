/*
 * Wraps an SAI Tracker and its SQLite DatabaseProvider so callers can build a track, start and
 * stop it while the SAI client is connected, and read recorded rows back. initTracker must run
 * before startTracker, stopTracker, isTracking or getTrackElements, because those use the tracker
 * or provider it creates. After each successful start or stop, the shared ClientTrackerModel gets
 * the current tracking flag and is handed to every registered ClientTrackerListener.
 * getTrackElements turns each row of a named table into a map from column name to string.
 */
package com.vw.mirrorlink.sport.manager.client.tracker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vw.mirrorlink.util.LogHelper;

import de.tellero.sai.client.SAIClient;
import de.tellero.sai.logging.DatabaseProvider;
import de.tellero.sai.logging.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientTracker {

    private static final LogHelper LOG = new LogHelper(ClientTracker.class);
    private final Context mContext;
    private final SAIClient mSaiClient;
    private final ClientTrackerModel mClientTrackerModel;
    private final List<ClientTrackerListener> mClientTrackerListeners = new ArrayList<ClientTrackerListener>();
    /**
     * Created on the first initTracker call and reused afterwards, so later calls ignore their
     * dbName argument.
     */
    private DatabaseProvider mDatabaseProvider;
    /**
     * Null until initTracker runs; every method below that dereferences it assumes initTracker
     * came first.
     */
    private Tracker mTracker;

    public ClientTracker(Context context, SAIClient saiClient) {
        this.mContext = context;
        this.mSaiClient = saiClient;
        mClientTrackerModel = new ClientTrackerModel();
    }

    /**
     * Builds a new Tracker on the shared provider with the given name and update value, bound to
     * the SAI client, and calls forDriver with trackDriver; the returned instance also replaces
     * the current tracker.
     */
    public Tracker initTracker(String dbName, String trackName, String trackDriver, int update) {
        if (mDatabaseProvider == null) {
            mDatabaseProvider = new DatabaseProvider(mContext, dbName, 1);
        }
        mTracker = Tracker.buildTrack(mDatabaseProvider, trackName, update, mSaiClient);
        mTracker.forDriver(trackDriver);
        return mTracker;
    }

    /**
     * Does nothing while the SAI client is disconnected, so listeners are not notified then; an
     * IOException from start is logged and also skips the notification.
     */
    public void startTracker() {
        if (mSaiClient.isConnected()) {
            try {
                mTracker.start();
                executeTrackerListener(mClientTrackerModel);
            } catch (IOException e) {
                LOG.e("Exception in startTracker: ", e);
            }
        }
    }

    /**
     * Same guard as startTracker: no stop and no notification while disconnected, and a failed
     * stop is only logged.
     */
    public void stopTracker() {
        if (mSaiClient.isConnected()) {
            try {
                mTracker.stop();
                executeTrackerListener(mClientTrackerModel);
            } catch (IOException e) {
                LOG.e("Exception in stopTracker: ", e);
            }
        }
    }

    public boolean isTracking() {
        return mTracker.isTracking();
    }

    public void addClientTrackerListener(ClientTrackerListener clientTrackerListener) {
        mClientTrackerListeners.add(clientTrackerListener);
    }

    public void removeClientTrackerListener(ClientTrackerListener clientTrackerListener) {
        mClientTrackerListeners.remove(clientTrackerListener);
    }

    /**
     * Both callers pass the shared model field, so every listener receives the same instance with
     * the flag refreshed from the tracker after the start or stop. A listener that adds or removes
     * listeners during its callback can make the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    private void executeTrackerListener(ClientTrackerModel clientTrackerModel) {
        mClientTrackerModel.setTracking(isTracking());
        for (ClientTrackerListener clientTrackerListener : mClientTrackerListeners) {
            clientTrackerListener.tracker(clientTrackerModel);
        }
    }

    /**
     * Reads every row of tableName into a list of maps keyed by column name, with each value read
     * through getString; an empty table gives an empty list. Throws IllegalArgumentException
     * before opening anything if initTracker has never run.
     */
    public List<Map<String, String>> getTrackElements(String tableName) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // table names can't be bound as arguments, so quote the identifier
        String selectQuery = "SELECT * FROM \"" + String.valueOf(tableName).replace("\"", "\"\"") + "\"";
        if (mDatabaseProvider == null) {
            throw new IllegalArgumentException("DataBaseProvider cannot be null");
        }
        SQLiteDatabase db = mDatabaseProvider.getReadableDatabase();
        try {
            final Cursor cursor = db.rawQuery(selectQuery, null);
            try {
                // moveToFirst is false for an empty result, which skips the do-while that would
                // otherwise read a row that isn't there.
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> trackElement = new HashMap<String, String>();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            trackElement.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        list.add(trackElement);
                    } while (cursor.moveToNext());
                }
            } finally {
                // The cursor is closed in its own finally before the database, so both are
                // released even if reading a row throws.
                cursor.close();
            }
        } finally {
            db.close();
        }
        return list;
    }
}
