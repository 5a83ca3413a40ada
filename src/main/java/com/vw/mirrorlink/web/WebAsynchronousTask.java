package com.vw.mirrorlink.web;

import android.os.AsyncTask;

import com.vw.mirrorlink.util.LogHelper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A task that executes an http request.
 */
public class WebAsynchronousTask extends AsyncTask<String, String, WebEvent> {

    private static final LogHelper LOG = new LogHelper(WebAsynchronousTask.class);

    private HttpRequestBase mHttpRequestBase;
    private WebListenerCall mWebListenerCall;

    /**
     * Constructor for the web asynchronous task.
     *
     * @param webListener     listener for communication with the web page.
     * @param httpRequestBase object encapsulating the url.
     */
    public WebAsynchronousTask(final WebListenerCall webListener,
                               final HttpRequestBase httpRequestBase) {
        this.mHttpRequestBase = httpRequestBase;
        this.mWebListenerCall = webListener;
    }

    /**
     * Execute the http request.
     *
     * @param params an entity for every possible parameter.
     * @return web event with an http response.
     */
    @Override
    protected WebEvent doInBackground(final String... params) {

        // Stays null when the request throws, and the task then returns null.
        WebEvent webEvent = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {

            HttpResponse response = httpClient.execute(mHttpRequestBase);

            webEvent = new WebEvent(response);
            // Listeners are notified from inside doInBackground, so they run on the task's worker
            // thread, and only when a response arrived; an IOException skips them.
            this.mWebListenerCall.callPostExecute(webEvent);

        } catch (final IOException e) {
            // The failure is only logged; it does not reach the caller or any listener.
            LOG.e("IO error while executing request", e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return webEvent;
    }

    @Override
    public String toString() {
        return "WebAsynchronousTask{" +
                "mHttpRequestBase=" + mHttpRequestBase +
                ", mWebListenerCall=" + mWebListenerCall +
                '}';
    }
}
