/*
 * Records tracks into SQLite through Tracker and ClientTracker. The test plays the car by feeding
 * data objects into an SAI client, and plays the phone's location source through Device. Each
 * track is built with a name, a timer period and the data to record, then started, fed and
 * stopped. It is read back through Tracker's static query methods. The tests cover timer and
 * location-change ticks, renaming, resuming after reload, deletion, GPX export, and SQL export and
 * import.
 */
package de.tellero.sai.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.location.Location;

import com.vw.mirrorlink.sport.manager.client.tracker.ClientTracker;

import de.exlap.DataElement;
import de.exlap.DataObject;
import de.tellero.sai.client.SAIClient;
import de.tellero.sai.client.SAIConfiguration;
import de.tellero.sai.logging.location.ILocationChangedListener;
import de.tellero.sai.logging.location.ITrackerLocationProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tracks recorded from data the test hands in as the car (or the device), stored in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test method, so each test opens its own provider
     * on tracks.db.
     */
    private final DatabaseProvider mDb = new DatabaseProvider(mApp, "tracks.db", 1);

    /** The phone's location source, played by the test. */
    private static class Device implements ITrackerLocationProvider {
        /**
         * The test assigns this field and calls the listener by hand. Since start and stop do
         * nothing, locations change only when the test says so.
         */
        Location location;
        ILocationChangedListener listener;
        public void setLocationChangedListener(ILocationChangedListener pListener) { listener = pListener; }
        public void start() { }
        public void stop() { }
        public Location getCurrentLocation() { return location; }
    }

    /**
     * Each call builds and connects a new client, so a test's trackers only see the data objects
     * that test delivers.
     */
    private static SAIClient car() {
        SAIClient car = new SAIClient(new SAIConfiguration(false));
        car.connect();
        return car;
    }

    private static DataObject position(double pLat, double pLng) {
        return new DataObject("Nav_GeoPosition").addElement(new DataElement("Latitude", 0, pLat))
                .addElement(new DataElement("Longitude", 0, pLng));
    }

    private static Location location(double pLat, double pLng) {
        Location location = new Location("gps");
        location.setLatitude(pLat);
        location.setLongitude(pLng);
        return location;
    }

    @Test
    public void clientTrackerWritesCarDataOnEveryTick() throws Exception {
        SAIClient car = car();
        ClientTracker client = new ClientTracker(mApp, car);
        // The timer period is 100 ms and the test sleeps 550 ms, so several timer ticks each write
        // the last speed. That is why at least 2 rows are expected.
        client.initTracker("client.db", "commute", "driver 1", 100).trackVehicleSpeed();
        client.startTracker();
        car.deliver(new DataObject("vehicleSpeed").addElement(new DataElement("Speed", 0, 42.5))
                .addElement(new DataElement("Unit", 4, "KMH")));
        Thread.sleep(550);
        client.stopTracker();

        assertFalse(client.isTracking());
        List<Map<String, String>> rows = client.getTrackElements("vehiclespeed");
        assertTrue(rows.size() >= 2);
        // Columns come back named as lower-case table.column, and values come back as strings.
        assertEquals("42.5", rows.get(rows.size() - 1).get("vehiclespeed.speed"));
        assertEquals("KMH", rows.get(rows.size() - 1).get("vehiclespeed.unit"));
    }

    @Test
    public void ticksFollowTimerOrLocationChangeAndDistance() throws Exception {
        SAIClient car = car();
        // Location-change tracking with a 100 m minimum distance. The second position, 0.0005
        // degrees of latitude (about 56 m) from the first, adds no row. The one 0.0011 degrees
        // away (about 122 m) adds a second row. Only one row after 300 ms shows the timer is not
        // writing here.
        Tracker byPlace = Tracker.buildTrack(mDb, "by place", 100, car).trackNav_GeoPosition()
                .trackOnLocationChange(true, 100).start();
        car.deliver(position(52.0, 10.0));
        car.deliver(position(52.0005, 10.0));
        Thread.sleep(300);
        assertEquals(1, Tracker.queryTrackData(mDb, byPlace.getTrackId()).size());
        car.deliver(position(52.0011, 10.0));
        // Asserted right after deliver with no wait, so the location-change row is written during
        // the deliver call.
        assertEquals(2, Tracker.queryTrackData(mDb, byPlace.getTrackId()).size());
        byPlace.stop();
        assertFalse(byPlace.isTracking());

        // With a null car the positions come from the device. Two listener calls at one unchanged
        // place are expected to give two rows despite the 1000 minimum.
        Device device = new Device();
        Tracker byDevice = Tracker.buildTrack(mDb, "by device", 100, null).trackDeviceLocation(device)
                .trackOnLocationChange(true, 1000).start();
        device.location = location(52.0, 10.0);
        device.listener.locationChanged();
        device.listener.locationChanged();
        assertEquals(2, Tracker.queryTrackData(mDb, byDevice.getTrackId()).size());

        // Without trackOnLocationChange the 100 ms timer writes rows, so 450 ms should give at
        // least 2.
        Tracker byTime = Tracker.buildTrack(mDb, "by time", 100, car).trackNav_GeoPosition().start();
        Thread.sleep(450);
        byTime.stop();
        assertFalse(byTime.isTracking());
        assertTrue(Tracker.queryTrackData(mDb, byTime.getTrackId()).size() >= 2);
    }

    @Test
    public void tracksAreReadBackChangedResumedAndDeleted() throws Exception {
        SAIClient car = car();
        // A minimum distance of 0 lets each delivered position add a row. Stop follows at once, so
        // the 1000 ms timer adds none, which is why the cursor count below is exactly 2.
        Tracker tracker = Tracker.buildTrack(mDb, "morning", 1000, car).trackNav_GeoPosition()
                .trackOnLocationChange(true, 0).forDriver("anna").start();
        car.deliver(position(52.1, 10.5));
        car.deliver(position(52.2, 10.6));
        tracker.stop();
        long id = tracker.getTrackId();

        assertEquals("morning", Tracker.queryTrackList(mDb).get(0).get("name"));
        assertEquals("anna", Tracker.queryTrack(mDb, id).get("driverId"));
        // Rows come back in delivery order, so index 1 holds the second position.
        assertEquals("52.2", Tracker.queryTrackData(mDb, id).get(1).get("nav_geoposition.latitude"));
        Cursor cursor = Tracker.queryTrackDataCursor(mDb, id);
        assertEquals(2, cursor.getCount());
        cursor.close();
        // All three change methods must return true; the && chain stops at the first false.
        assertTrue(Tracker.renameTrack(mDb, id, "evening") && Tracker.changeDriverId(mDb, id, "ben")
                && Tracker.changeExtraData(mDb, id, "rain"));
        Map<String, String> track = Tracker.queryTrack(mDb, id);
        assertEquals("evening ben rain", track.get("name") + " " + track.get("driverId") + " " + track.get("extraData"));

        // loadTrack reopens the stored track, and later rows join it under the same id: one more
        // position makes 3.
        Tracker resumed = Tracker.loadTrack(mDb, id, 1000, car, null).start();
        car.deliver(position(52.3, 10.7));
        assertEquals(3, Tracker.queryTrackData(mDb, id).size());
        resumed.stop();

        Tracker.deleteTrack(mDb, id);
        assertNull(Tracker.queryTrack(mDb, id));
        assertTrue(Tracker.queryTrackList(mDb).isEmpty());
        assertTrue(Tracker.queryTrackData(mDb, id).isEmpty());
        // A second delete of the now missing track is expected to return without throwing.
        Tracker.deleteTrack(mDb, id);
    }

    @Test
    public void deviceLocationTrackIsExportedAsGpx() throws Exception {
        Device device = new Device();
        Tracker tracker = Tracker.buildTrack(mDb, "walk", 60000, null).trackDeviceLocation(device).start();
        // No location is set yet for this entry, and the GPX below holds only the two located
        // points, so an entry without a location yields no trkpt.
        tracker.createEntry(null);
        device.location = location(52.1, 10.5);
        tracker.createEntry(null);
        device.location = location(52.2, 10.6);
        tracker.createEntry("stop");
        tracker.stop();

        ByteArrayOutputStream gpx = new ByteArrayOutputStream();
        Tracker.exportGPX(mDb, tracker.getTrackId(), gpx);
        // Whitespace is collapsed so the check does not depend on the exporter's line breaks or
        // indentation.
        String xml = gpx.toString("UTF-8").replaceAll("\\s+", " ");
        assertTrue(xml, xml.contains("<trk> <name>walk</name> <trkseg> <trkpt lat=\"52.1\" lon=\"10.5\"/>"
                + " <trkpt lat=\"52.2\" lon=\"10.6\"/> </trkseg> </trk>"));
    }

    @Test
    public void databaseIsExportedImportedAndReset() throws Exception {
        SAIClient car = car();
        Tracker tracker = Tracker.buildTrack(mDb, "export", 1000, car).trackNav_GeoPosition()
                .trackOnLocationChange(true, 0).start();
        car.deliver(position(52.1, 10.5));
        tracker.stop();
        // The apostrophe checks that the SQL export quotes text in a way that the import reads
        // back unchanged.
        Tracker.renameTrack(mDb, tracker.getTrackId(), "Fay's lake ride");
        ByteArrayOutputStream sql = new ByteArrayOutputStream();
        mDb.exportDatabaseToSql(sql);

        DatabaseProvider copy = new DatabaseProvider(mApp, "copy.db", 1);
        copy.importSql(new ByteArrayInputStream(sql.toByteArray()));
        assertEquals(Tracker.queryTrackList(mDb), Tracker.queryTrackList(copy));
        // Uses track id 1, since this is the first track written in this test's database.
        assertEquals(Tracker.queryTrackData(mDb, 1), Tracker.queryTrackData(copy, 1));

        copy.reset();
        assertTrue(Tracker.queryTrackList(copy).isEmpty());
    }
}
