/*
 * Fetches a URI with an HTTP GET and returns the response body as a string, or throws IOException.
 * The one-argument form allows caching; the two-argument form sets fixed timeouts, follows
 * redirects, reads the whole body, then checks the status.
 */
package com.vw.mirrorlink.web;

import android.net.Uri;

import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WebClient {
    /**
     * Connect timeout is 3000 ms; the read timeout is 10000 ms.
     */
    private static final int HTTP_CONNECT_TIMEOUT_MILLIS = 3 * 1000;
    private static final int HTTP_READ_TIMEOUT_MILLIS = 10 * 1000;

    private final static LogHelper LOG = new LogHelper(WebClient.class);

    public static String get(Uri pUri) throws IOException {
        return get(pUri, true);
    }

    public static String get(Uri pUri, boolean pAllowCache) throws IOException {

        URL url = new URL(pUri.toString());
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        try {

            connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(HTTP_READ_TIMEOUT_MILLIS);

            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(true);
            connection.setRequestMethod("GET");

            // Refusing the cache only adds a no-cache request header; setUseCaches stays true
            // either way.
            if (!pAllowCache) {
                connection.addRequestProperty("Cache-Control", "no-cache");
            }

            connection.connect();

            final InputStream in = connection.getInputStream();
            final String content = StringUtil.readAsString(in);

            // The status is checked after the body is read, so a status of 400 or more is logged
            // with its content before being raised.
            final int status = connection.getResponseCode();
            if (status >= 400) { // error
                LOG.v("Unexpected HTTP status ", status, ", response content: ", content);

                throw new IOException("Unexpected HTTP status: " + status);
            }

            return content;

        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }

    }

    private WebClient() {

    }
}
