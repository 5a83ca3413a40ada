package com.vw.mirrorlink.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import com.vw.mirrorlink.util.LogHelper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The WebConnector object can send http requests.
 */
public class WebConnector {
    private static final LogHelper LOG = new LogHelper(WebConnector.class);

    /**
     * One listener list per connector, shared with every asynchronous task it starts, so listeners
     * added later are still notified by tasks already running.
     */
    private WebListenerCall mWebListenerCall = new WebListenerCall();

    /**
     * Return the information if we are connected to a network with Internet access.
     *
     * @param context the current activity context.
     * @return true if the WebConnector is online, else false.
     */
    public static boolean isNetworkOnline(final Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Only checks that some network is active; reachability of any server is not tested, so
        // true can still be followed by a failed request.
        return networkInfo != null;
    }

    public static void disableStrictPolicy() {
        // Permits everything on the calling thread only, which lets the synchronous get do network
        // access on that thread without StrictMode stopping it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Register a listener that will listen for web connector events.
     *
     * @param webListener the web listener.
     */
    public void addListener(final WebListener webListener) {
        this.mWebListenerCall.addListener(webListener);
    }

    /**
     * Remove the specified listener.
     *
     * @param webListener the web listener.
     */
    public void removeListener(final WebListener webListener) {
        this.mWebListenerCall.removeListener(webListener);
    }

    /**
     * Synchronously send a get request to the web server.
     *
     * @param url the url.
     * @return web event with http response
     * @throws ClientProtocolException http protocol error.
     * @throws IOException             http communication error.
     */
    public WebEvent get(final String url)
            throws ClientProtocolException, IOException {
        long pastMillis = System.currentTimeMillis();
        HttpGet httpGet = new HttpGet(url);
        // Blocks the calling thread; listeners are notified inside callTask before it returns, so
        // the logged time includes their work.
        WebEvent webEvent = callTask(httpGet);

        LOG.v("request took ", System.currentTimeMillis() - pastMillis, " ms");

        return webEvent;
    }

    /**
     * Asynchronously send a get request to the web server.
     *
     * @param url the url.
     */
    public void getAsynchronous(final String url) {
        HttpGet httpGet = new HttpGet(url);
        callAsynchronousTask(httpGet);
    }

    /**
     * Send a synchronous http request to the web server.
     *
     * @param httpRequestBase object encapsulating the url.
     * @return web event with http response
     * @throws ClientProtocolException http protocol error.
     * @throws IOException             http communication error.
     */
    private WebEvent callTask(final HttpRequestBase httpRequestBase)
            throws ClientProtocolException, IOException {
        WebEvent webEvent;
        LOG.v("Request url: ", httpRequestBase.getURI());

        DefaultHttpClient httpClient = new DefaultHttpClient();
        // A new client per request; an IOException propagates to the caller, and no listener is
        // notified.
        HttpResponse response = httpClient.execute(httpRequestBase);
        LOG.v("Response status: ", response.getStatusLine().getStatusCode());
        webEvent = new WebEvent(response);
        this.mWebListenerCall.callPostExecute(webEvent);
        return webEvent;
    }

    /**
     * Send an asynchronous http request to the web server.
     *
     * @param httpRequestBase object encapsulating the url.
     */
    private void callAsynchronousTask(final HttpRequestBase httpRequestBase) {
        WebAsynchronousTask webAsyncTask =
                new WebAsynchronousTask(this.mWebListenerCall, httpRequestBase);
        // The argument is not read by doInBackground; an AsyncTask instance can be executed only
        // once, so each request gets its own task.
        webAsyncTask.execute("testing");

    }

    @Override
    public String toString() {
        return "WebConnector{" +
                "mWebListenerCall=" + mWebListenerCall +
                '}';
    }
}
