package com.vw.mirrorlink.office.manager.web;

import android.net.Uri;

import com.vw.mirrorlink.office.manager.principal.Principal.DealerEntity;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A client for the Google Places API at {@link <a href="https://developers.google.com/places/webservice/intro">
 * https://developers.google.com/places/webservice/intro</a>}.
 * <p/>
 * Usage:
 * <ol>
 * <li>{@link #PlacesApiClient(PlacesApiListener)} the client with a listener for feedback</li>
 * <li>Start one of the search methods to get suggestions based on different lookups</li>
 * <li>Listen to the status of the search on the provided listener</li>
 * <li>Once search is completed, the listener will be notified of the result</li>
 * </ol>
 *
 * @see #performAutoCompleteSearch(String, double, double)
 * @see #performNearbySearch(String, double, double)
 * @see #performTextSearch(String, double, double)
 */
public class PlacesApiClient {

    private static final LogHelper LOG = new LogHelper(PlacesApiClient.class);

    /**
     * JSON keys and values.
     */
    private static final String JSON_RESULT = "result",
            JSON_GEO = "geometry", JSON_GEO_LOCATION = "location",
            JSON_GEO_LOCATION_LAT = "lat", JSON_GEO_LOCATION_LNG = "lng",
            JSON_ADDRESS = "formatted_address",
            JSON_NAME = "name", JSON_PLACE_ID = "place_id", JSON_TYPES = "types";
    // values
    private static final String JSON_ADDRESS_ROUTE = "route",
            JSON_ADDRESS_STREET = "street_address";

    /**
     * API URL bits.
     */
    private static final Uri BASE_URI = Uri.parse("https://maps.googleapis.com/maps/api/place/");
    private static final String API_KEY = "YOUR_PLACES_API_KEY";
    /**
     * Sent as the radius query parameter, in metres, for every search endpoint.
     */
    private static final String RADIUS_MAX = "1000"; // 1km

    private final PlacesApiListener mListener;

    /**
     * Every request shares the base path, "json" output, device language and key. For example,
     * path "details" gives .../place/details/json?language=de&key=... The system property
     * "places.base.uri" replaces BASE_URI (a local server); unset, BASE_URI is used.
     */
    private static Uri.Builder prepareUriBuilder(String pPath) {
        return Uri.parse(System.getProperty("places.base.uri", BASE_URI.toString())).buildUpon()
                .appendPath(pPath)
                .appendPath("json")
                .appendQueryParameter("language", Locale.getDefault().getLanguage())
                .appendQueryParameter("key", API_KEY);
    }

    /**
     * Helper method to create a {@link DealerEntity} from a
     * give JSONObject.
     *
     * @param pJsonPlace the JSONObject to create a POI from
     * @return the created POI
     * @throws JSONException if conversion fails
     */
    private static DealerEntity parsePlace(JSONObject pJsonPlace) throws JSONException {
        // These getters throw on a missing key, so a place without name, geometry, address or
        // types fails as a whole.
        final String name = pJsonPlace.getString(JSON_NAME);
        final JSONObject geometry = pJsonPlace.getJSONObject(JSON_GEO);
        final JSONObject jsonGeoLoc = geometry.getJSONObject(JSON_GEO_LOCATION);
        // Read as strings and parsed below. A non-numeric value throws NumberFormatException, not
        // JSONException.
        final String lat = jsonGeoLoc.getString(JSON_GEO_LOCATION_LAT);
        final String lng = jsonGeoLoc.getString(JSON_GEO_LOCATION_LNG);
        final String address = pJsonPlace.getString(JSON_ADDRESS);
        final JSONArray jsonArrayTypes = pJsonPlace.getJSONArray(JSON_TYPES);
        final DealerEntity place = new DealerEntity(name);

        // GOOGLE is the default. Only a place typed solely as street_address or route becomes
        // GOOGLE_STREET.
        place.setTypeParam(DealerEntity.TypeParam.GOOGLE);

        // Exactly one type is required, so a street address that also carries other types stays
        // GOOGLE.
        if (jsonArrayTypes != null && jsonArrayTypes.length() == 1) {
            final String type = jsonArrayTypes.getString(0);
            final boolean streetType = JSON_ADDRESS_STREET.equals(type)
                    || JSON_ADDRESS_ROUTE.equals(type);

            if (streetType) {
                place.setTypeParam(DealerEntity.TypeParam.GOOGLE_STREET);
            }
        }

        place.setLat(Double.parseDouble(lat));
        place.setLng(Double.parseDouble(lng));
        place.setAddress(address);

        return place;
    }

    /**
     * Instantiates a new Google Places API client with the given listener.
     *
     * @param pListener the listener to notify on network searches
     */
    public PlacesApiClient(PlacesApiListener pListener) {
        // Rejected up front so no callback needs a null check.
        if (pListener == null) {
            throw new IllegalStateException("PlacesApiListener may not be null!");
        }

        mListener = pListener;
    }

    /**
     * Performs an asynchronous places query which returns predictions based on the
     * given input. Will notify the provided listener once completed.
     *
     * @param pSearchTerm the place to search for
     * @param pLat        the latitude of the location around which to look
     * @param pLon        the longitude of the location around which to look
     * @return the started search task
     * @see <a href="https://developers.google.com/places/webservice/autocomplete">
     * https://developers.google.com/places/webservice/autocomplete</a>
     */
    public WebAsyncTask performAutoCompleteSearch(String pSearchTerm, double pLat, double pLon) {
        LOG.invocation();
        // Each prediction is resolved with its own details request before the listener is told the
        // search is complete.
        final SearchTask task = new MultiRequestSearchTask(SearchEndPoint.AUTO_COMPLETE, pSearchTerm, pLat, pLon);
        task.executeRequest();
        return task;
    }

    /**
     * Performs an asynchronous places query which returns nearby places
     * based on the given input. Will notify the provided listener once completed.
     *
     * @param pSearchTerm to look for
     * @param lat         the latitude of the location around which to look
     * @param lon         the longitude of the location around which to look
     * @return the started search task
     * @see <a href="https://developers.google.com/places/webservice/search">
     * https://developers.google.com/places/webservice/search</a>
     */
    public WebAsyncTask performNearbySearch(String pSearchTerm, double lat, double lon) {
        LOG.invocation();
        final SearchTask task = new MultiRequestSearchTask(SearchEndPoint.NEARBY_SEARCH, pSearchTerm, lat, lon);
        task.executeRequest();
        return task;
    }

    /**
     * Performs an asynchronous places query which returns places
     * based on the given input. Will notify the provided listener once completed.
     *
     * @param pSearchTerm to look for
     * @param lat         the latitude of the location around which to look
     * @param lon         the longitude of the location around which to look
     * @return the started search task
     * @see <a href="https://developers.google.com/places/webservice/search">
     * https://developers.google.com/places/webservice/search</a>
     */
    public WebAsyncTask performTextSearch(String pSearchTerm, double lat, double lon) {
        LOG.invocation();
        // Results are parsed straight from the single response, with no details lookups.
        final SearchTask task = new SingleRequestSearchTask(SearchEndPoint.TEXT_SEARCH, pSearchTerm, lat, lon);
        task.executeRequest();
        return task;
    }

    /**
     * Convenience interface for Google Places API endpoints.
     */
    private enum SearchEndPoint {
        /**
         * Each endpoint names its own search-term parameter and the JSON array that holds its
         * results.
         */
        NEARBY_SEARCH("nearbysearch", "keyword", "results"),
        TEXT_SEARCH("textsearch", "query", "results"),
        AUTO_COMPLETE("autocomplete", "input", "predictions");

        private final String mSearchTermKey;
        private final String mPath;
        private final String mResultElementsKey;

        SearchEndPoint(String pPath, String pSearchTermsKey, String pResultElementsKey) {
            mPath = pPath;
            mSearchTermKey = pSearchTermsKey;
            mResultElementsKey = pResultElementsKey;
        }

        /**
         * For example, TEXT_SEARCH with "cafe", 52.5, 13.4 adds query=cafe, location "52.5,13.4"
         * (percent-encoded) and radius=1000 after language and key.
         */
        Uri createSearchUrl(String pSearchTerm, double lat, double lon) {
            return prepareUriBuilder(mPath)
                    .appendQueryParameter(mSearchTermKey, pSearchTerm)
                    .appendQueryParameter("location", lat + "," + lon)
                    .appendQueryParameter("radius", RADIUS_MAX)
                    .build();
        }

        public String getResultElementsKey() {
            return mResultElementsKey;
        }
    }

    /**
     * Task for performing the network request in the background and processing the result.
     */
    private abstract class SearchTask extends WebAsyncTask {

        private final Uri mUri;
        private final String mElementsKey;

        protected final String mSearchTerm;

        SearchTask(SearchEndPoint pEndPoint, String pSearchTerm, double pLat, double pLon) {
            super();
            mSearchTerm = pSearchTerm;
            mElementsKey = pEndPoint.getResultElementsKey();
            mUri = pEndPoint.createSearchUrl(pSearchTerm, pLat, pLon);
        }

        public void executeRequest() {
            // An AsyncTask runs only once, so calling this a second time throws
            // IllegalStateException.
            execute(mUri);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background request starts.
            mListener.onSearchStarted(mSearchTerm, this);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Called instead of onPostExecute after a cancel, so no completion is reported.
            mListener.onSearchCancelled(mSearchTerm, this);
        }

        @Override
        protected void onPostExecute(String pResult) {
            JSONObject jsonObjResult;
            JSONArray jsonPlaces;

            try {
                // A null or unparsable body lands in the catch below before
                // onBeforeProcessingResults has run.
                jsonObjResult = new JSONObject(pResult);
                jsonPlaces = jsonObjResult.getJSONArray(mElementsKey);
                LOG.v("Got ", jsonPlaces.length(), " places");

                onBeforeProcessingResults(jsonPlaces);
            } catch (Exception e) {
                LOG.e("Caught exception while processing result, aborting result processing: ", e);
                onAfterProcessingResults();
                return;
            }

            // A JSONException in one entry skips only that entry. Any other exception aborts the
            // remaining entries but still runs onAfterProcessingResults.
            for (int i = 0; i < jsonPlaces.length(); i++) {
                try {
                    // Checked per entry so a cancel stops processing mid-loop. In that case
                    // onAfterProcessingResults is skipped.
                    if (isCancelled()) {
                        return;
                    }

                    final JSONObject jsonPlace = jsonPlaces.getJSONObject(i);

                    processResult(jsonPlace);
                } catch (JSONException je) {
                    LOG.e("Caught exception while processing entry: ", je);
                } catch (Exception e) {
                    LOG.e("Caught exception while processing result, aborting result processing: ", e);
                    onAfterProcessingResults();
                    return;
                }
            }

            onAfterProcessingResults();
        }

        /**
         * Called before the single result entries are processed.
         *
         * @param pPlaces the array of JSONObjects representing POIs
         * @throws JSONException potentially when reading the array
         */
        protected void onBeforeProcessingResults(JSONArray pPlaces) throws JSONException {
            // empty by default
        }

        /**
         * The hooks run on the UI thread in this order: before, once per entry, after.
         */
        protected void processResult(JSONObject pLocation) throws JSONException {
            // empty by default
        }

        protected void onAfterProcessingResults() {
            // empty by default
        }
    }

    private class SingleRequestSearchTask extends SearchTask {
        private List<DealerEntity> mPlaces;

        SingleRequestSearchTask(SearchEndPoint pEndPoint, String pSearchTerm, double pLat, double pLon) {
            super(pEndPoint, pSearchTerm, pLat, pLon);
        }

        @Override
        protected void onBeforeProcessingResults(JSONArray pPlaces) throws JSONException {
            // Set only once the result array has parsed. If parsing failed, mPlaces stays null and
            // the listener receives null.
            mPlaces = new ArrayList<>(pPlaces.length());
        }

        @Override
        protected void processResult(JSONObject pJsonPlace) throws JSONException {
            // A JSONException from parsePlace drops only this entry. A NumberFormatException from
            // the coordinates aborts the remaining entries.
            mPlaces.add(parsePlace(pJsonPlace));
        }

        @Override
        protected void onAfterProcessingResults() {
            // A cancel that arrives after the loop still suppresses the completion callback.
            if (!isCancelled()) {
                mListener.onSearchCompleted(mPlaces, mSearchTerm, this);
            }
        }
    }

    private class MultiRequestSearchTask extends SearchTask {
        /**
         * List of POIs, accessed for each finished {@link GetDetailsTask}.
         */
        private List<DealerEntity> mPlaces;

        /**
         * Number of expected POIs from the initial search request when processing results.
         */
        private volatile int mTargetSize;

        MultiRequestSearchTask(SearchEndPoint pEndPoint, String pSearchTerm, double pLat, double pLon) {
            super(pEndPoint, pSearchTerm, pLat, pLon);
        }

        @Override
        protected void onBeforeProcessingResults(JSONArray pPlaces) throws JSONException {
            // Starts at the number of search results and drops by one for each failed lookup. The
            // search completes when the collected places reach it; for example, 5 results with 1
            // failed lookup complete at 4 places.
            mTargetSize = pPlaces.length();
            mPlaces = new ArrayList<>(mTargetSize);
        }

        @Override
        protected void processResult(JSONObject pLocation) throws JSONException {
            // execute second async task to fetch the place details for each entry
            try {
                // If the lookup cannot even start, for example because place_id is missing, it
                // counts as a failed place so the target still shrinks.
                final Uri detailsUri = getDetailsUri(pLocation);
                final GetDetailsTask detailsTask = new GetDetailsTask();

                detailsTask.execute(detailsUri);
            } catch (Exception e) {
                LOG.e("Caught exception: ", e);
                // No lookup can finish during this loop, so completion is checked once, after it.
                mTargetSize--;
            }
        }

        /**
         * With zero results, target and list size are both 0, so an empty list is reported here.
         */
        @Override
        protected void onAfterProcessingResults() {
            // perform a check, in case we didn't get any results at all
            checkForCompletion();
        }

        private Uri getDetailsUri(JSONObject pJsonPlace) throws JSONException {
            // A result without place_id throws here, and processResult counts it as failed.
            final String placeId = pJsonPlace.getString(JSON_PLACE_ID);

            return prepareUriBuilder("details")
                    .appendQueryParameter("placeid", placeId)
                    .build();
        }

        private void onPlaceRequestFailed() {
            mTargetSize--;
            checkForCompletion();
        }

        private void onPlaceRequestSucceeded(DealerEntity pPlace) {
            if (mPlaces != null) {
                // Adding to the list and comparing its size with the target use the same lock.
                synchronized (mPlaces) {
                    mPlaces.add(pPlace);
                }
                checkForCompletion();
            }
        }

        private void checkForCompletion() {
            if (!isCancelled() && mPlaces != null) {
                synchronized (mPlaces) {
                    // Fires only when the collected count exactly equals the target. For example,
                    // 4 results with one failed lookup complete at the third place.
                    if (mPlaces.size() == mTargetSize) {
                        mListener.onSearchCompleted(mPlaces, mSearchTerm, this);
                    }
                }
            }
        }

        /**
         * Task for fetching additional details on places given their place ID, kept in an
         * inner class to have access to the outer classes {@link MultiRequestSearchTask}.
         *
         * @see <a href="https://developers.google.com/places/webservice/details">
         * https://developers.google.com/places/webservice/details</a>
         */
        private class GetDetailsTask extends WebAsyncTask {
            @Override
            protected void onPostExecute(String pResult) {
                // Once the search or this lookup is cancelled, the result is neither added nor
                // counted as failed.
                if (MultiRequestSearchTask.this.isCancelled() || isCancelled()) {
                    // nothing to do
                    return;
                }

                // check if we have any content at all
                if (StringUtil.isNullOrEmpty(pResult)) {
                    onPlaceRequestFailed();
                } else {
                    try {
                        final JSONObject jsonObjResult = new JSONObject(pResult);
                        final JSONObject pJsonPlace;

                        // Details responses hold the place in a "result" object rather than in an
                        // array.
                        pJsonPlace = jsonObjResult.getJSONObject(JSON_RESULT);

                        final DealerEntity place = parsePlace(pJsonPlace);
                        onPlaceRequestSucceeded(place);
                    } catch (Exception e) {
                        // failure
                        LOG.e("Caught exception: ", e);
                        onPlaceRequestFailed();
                    }
                }
            }
        }
    }

    /**
     * Listener to provide feedback with the results of the invoked search requests.
     */
    public interface PlacesApiListener {
        /**
         * Notifies the implementing class that a given search was initiated.
         *
         * @param pSearchTerm the search term
         * @param pTask       the task executing the search
         */
        void onSearchStarted(String pSearchTerm, WebAsyncTask pTask);

        /**
         * @param pSearchTerm the search term
         * @param pTask       the task executing the search
         */
        void onSearchCancelled(String pSearchTerm, WebAsyncTask pTask);

        /**
         * Notifies the implementing class that a given place query has finished.
         *
         * @param pPlaces     the resulting list
         * @param pSearchTerm the search term
         * @param pTask       the task that finished
         */
        void onSearchCompleted(List<DealerEntity> pPlaces, String pSearchTerm, WebAsyncTask pTask);
    }
}
