/*
 * Sends search terms to a places autocomplete client asynchronously and reports the results to the
 * spectator. queryData(entity) cancels every search still recorded as running, starts a new one
 * with the entity's latitude and longitude, and returns an empty list at once. The actual results
 * arrive later through the listener's onSearchCompleted, which forwards them via triggerSpectator.
 * The listener also times each task from start to completion or cancellation, using a map keyed by
 * task.
 */
package com.vw.mirrorlink.office.manager.principal;

import android.content.Context;

import com.vw.mirrorlink.office.manager.web.PlacesApiClient;
import com.vw.mirrorlink.office.manager.web.WebAsyncTask;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GooglePlacesPrincipal extends Principal {

    private static final LogHelper LOG = new LogHelper(GooglePlacesPrincipal.class);

    private final PlacesApiClient mPlacesApi = new PlacesApiClient(new PlacesApiClient.PlacesApiListener() {

        // Holds the start time of each task; the entry is removed when that task completes or is
        // cancelled. Every access locks the map.
        private final Map<WebAsyncTask, Long> mStartTimes = new HashMap<>();

        @Override
        public void onSearchStarted(final String pSearchTerm, final WebAsyncTask pTask) {
            LOG.v("Search for '", pSearchTerm, "' started");
            synchronized (mStartTimes) {
                mStartTimes.put(pTask, System.currentTimeMillis());
            }
        }

        @Override
        public void onSearchCompleted(final List<DealerEntity> pPlaces, final String pSearchTerm, final WebAsyncTask pTask) {
            synchronized (mStartTimes) {
                final long duration = System.currentTimeMillis() - mStartTimes.remove(pTask);
                LOG.v("Search for '", pSearchTerm, "' completed after ", duration, " ms");
            }

            LOG.v("- got ", pPlaces.size(), " results for '", pSearchTerm, "'");

            triggerSpectator(pPlaces);
        }

        @Override
        public void onSearchCancelled(final String pSearchTerm, final WebAsyncTask pTask) {
            synchronized (mStartTimes) {
                final long duration = System.currentTimeMillis() - mStartTimes.remove(pTask);
                LOG.v("Search for '", pSearchTerm, "' cancelled after ", duration, " ms");
            }
        }
    });

    /**
     * Tasks started by queryData(entity). The set is cleared only at the next query, after each
     * entry is cancelled, so a new query supersedes older ones.
     */
    private final Set<WebAsyncTask> mRunningSearchTasks = new HashSet<WebAsyncTask>();

    public GooglePlacesPrincipal(final Context pContext) {
        super(pContext);
    }

    /**
     * This source has no parameterless search and returns null rather than an empty list.
     */
    @Override
    public List<DealerEntity> queryData() {
        return null;
    }

    @Override
    public List<DealerEntity> queryData(final DealerEntity pDealerEntity) {
        LOG.invocation();

        final List<DealerEntity> result;
        final String name = pDealerEntity.getName();
        // Terms under two characters, such as "A", start no search and return null. This tells
        // them apart from the empty list returned when a search has started.
        if (StringUtil.isNullOrEmpty(name) || name.length() < 2) {
            LOG.i("Search term is too short, ignoring");
            result = null;
        } else {
            synchronized (mRunningSearchTasks) {
                LOG.v("- canceling ", mRunningSearchTasks.size(), " tasks");
                for (final WebAsyncTask runningTask : mRunningSearchTasks) {
                    runningTask.cancel(true);
                }

                mRunningSearchTasks.clear();
            }
            final double currentLat = pDealerEntity.getLat();
            final double currentLng = pDealerEntity.getLng();

            // The new task is registered after it starts, in a synchronized block separate from
            // the cancellation above.
            final WebAsyncTask task = mPlacesApi.performAutoCompleteSearch(name, currentLat, currentLng);

            synchronized (mRunningSearchTasks) {
                mRunningSearchTasks.add(task);
            }

            result = new ArrayList<DealerEntity>();
        }

        return result;
    }
}
