/*
 * A local web server serves place data from a tab-separated file, and a system property points
 * PlacesApiClient at it. Each search runs in the background and reports through the listener,
 * which stores a copy of every completed result list. The test checks a place, a street, a place
 * with no address, predictions without an id, and an HTTP error.
 */
package com.vw.mirrorlink.office.manager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.vw.mirrorlink.office.manager.principal.Principal.DealerEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.LocalWebServer;
import server.PlacesWebApi;

/** PlacesApiClient's parsing branches, against the local Places server. */
@RunWith(RobolectricTestRunner.class)
public class PlacesApiClientTest {

    /**
     * Server and the result lists in arrival order; each test reads them after search returns.
     */
    private final LocalWebServer mServer = new LocalWebServer();
    private final List<List<DealerEntity>> mCompleted = new ArrayList<List<DealerEntity>>();

    /**
     * Each row is id, name, address, latitude, longitude and types; c3 has no address, and the
     * Ziel rows have no id.
     */
    public PlacesApiClientTest() throws Exception {
        File places = File.createTempFile("places", ".tsv");
        places.deleteOnExit();
        Files.write(places.toPath(), List.of(
                "c1\tUfer Cafe\tUferweg 1, Berlin\t52.5060\t13.4130\tcafe,establishment",
                "c2\tUferweg\tUferweg, Berlin\t52.5062\t13.4132\troute",
                "c3\tUfer Kiosk\t\t52.5064\t13.4134\tstore",
                "\tZiel Nord\tNordweg 1, Berlin\t52.5066\t13.4136\tstore",
                "\tZiel Sued\tSuedweg 1, Berlin\t52.5068\t13.4138\tstore"));
        PlacesWebApi.serve(mServer, places);
        // The client builds its requests on this base; tearDown clears it and stops the server.
        System.setProperty("places.base.uri", mServer.getBase() + "/maps/api/place/");
    }

    @After
    public void tearDown() {
        System.clearProperty("places.base.uri");
        mServer.stop();
    }

    /** Waits for the completion, or with pResult false only for the search request's end. */
    private WebAsyncTask search(String pTerm, boolean pResult) throws InterruptedException {
        // Only completion is recorded; start and cancel are ignored.
        WebAsyncTask task = new PlacesApiClient(new PlacesApiClient.PlacesApiListener() {
            public void onSearchStarted(String pSearchTerm, WebAsyncTask pTask) { }
            public void onSearchCancelled(String pSearchTerm, WebAsyncTask pTask) { }
            public void onSearchCompleted(List<DealerEntity> pPlaces, String pSearchTerm, WebAsyncTask pTask) {
                mCompleted.add(new ArrayList<DealerEntity>(pPlaces));
            }
        }).performAutoCompleteSearch(pTerm, 52.505, 13.412);
        // the search and each details lookup run one after another in the background
        for (int i = 0; i < 200 && mCompleted.isEmpty() && (pResult || task.getStatus() != AsyncTask.Status.FINISHED); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task;
    }

    @Test
    public void parsesPlacesStreetsFailedDetailsAndHttpErrors() throws Exception {
        // a place, a route (street), and a place whose details lack the address (failed)
        search("ufer", true);
        assertEquals(1, mCompleted.size());
        List<DealerEntity> places = mCompleted.get(0);
        // Two of three predictions: c3's details lack an address, so it fails and is left out.
        assertEquals(2, places.size());
        assertEquals("Ufer Cafe", places.get(0).getName());
        // A cafe entry is typed GOOGLE; the route-typed Uferweg becomes GOOGLE_STREET.
        assertEquals(DealerEntity.TypeParam.GOOGLE, places.get(0).getTypeParam());
        assertEquals("Uferweg 1, Berlin", places.get(0).getAddress());
        // Latitude 52.5060 from the file, compared within 1e-9.
        assertEquals(52.506, places.get(0).getLat(), 1e-9);
        assertEquals(DealerEntity.TypeParam.GOOGLE_STREET, places.get(1).getTypeParam());

        // predictions without place_id all fail: completed once, empty
        mCompleted.clear();
        // With no place_id every lookup fails, yet completion fires once with an empty list.
        search("ziel", true);
        assertEquals(1, mCompleted.size());
        assertTrue(mCompleted.get(0).isEmpty());

        // an HTTP error (404) ends the search without a result
        mCompleted.clear();
        // A path the server does not serve, so requests get a 404.
        System.setProperty("places.base.uri", mServer.getBase() + "/missing/");
        // With pResult false the wait ends when the task finishes, since no completion comes.
        assertEquals(AsyncTask.Status.FINISHED, search("ufer", false).getStatus());
        assertTrue(mCompleted.isEmpty());
    }
}
