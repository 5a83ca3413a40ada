/*
 * Runs a single HTTP GET in the background through WebClient and passes the response text to the
 * subclass's onPostExecute, or null if the task was cancelled or the request threw.
 */
package com.vw.mirrorlink.office.manager.web;

import android.net.Uri;
import android.os.AsyncTask;

import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.web.WebClient;

/**
 * AsyncTask for low-level web requests.
 */
public abstract class WebAsyncTask extends AsyncTask<Uri, Void, String> {

    private final static LogHelper LOG = new LogHelper(WebAsyncTask.class);

    private final boolean mAllowCache;

    public WebAsyncTask(boolean pAllowCache) {
        mAllowCache = pAllowCache;
    }

    /**
     * Caching is allowed unless the flag constructor says otherwise.
     */
    public WebAsyncTask() {
        this(true);
    }

    @Override
    protected final String doInBackground(Uri... params) {
        LOG.invocation();

        // Stays null on cancellation or failure, so onPostExecute must accept null.
        String result = null;

        if (isCancelled()) {
            LOG.v("- web async task was cancelled");
        } else {
            try {
                // Only the first Uri is fetched. Calling with no Uri throws here, which is caught
                // below and yields null.
                final Uri uri = params[0];
                final long start = System.currentTimeMillis();

                result = WebClient.get(uri, mAllowCache);
                // query parameters may carry API keys, so they are left out of the log
                LOG.v("GET ", uri.buildUpon().clearQuery().build(), " took ", System.currentTimeMillis() - start, " ms");
            } catch (Exception e) {
                LOG.e("Caught exception: ", e);
            }
        }

        return result;
    }
}
