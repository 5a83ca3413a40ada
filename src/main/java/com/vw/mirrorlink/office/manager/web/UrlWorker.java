package com.vw.mirrorlink.office.manager.web;

import android.net.Uri;

/**
 * Common class to count certain website.
 * Create WebSite url for web listener.
 */
public class UrlWorker {

    /**
     * Just a url builder.
     * Builds url address.
     */
    private Uri.Builder mUriBuilder;

    /**
     * Constructor with mandatory build-creation.
     * @param baseUrl uri address.
     */
    public UrlWorker(String baseUrl) {
        // Query parameters already in baseUrl are kept, and appended ones follow them.
        mUriBuilder = Uri.parse(baseUrl).buildUpon();
    }

    /**
     * Adding next param to.
     * Return UrlWorker object.
     * Another method. Just providing functionality to pass int.
     * @param key of param.
     * @param value of param.
     * @return builder
     */
    public UrlWorker appendParameters(String key, int value) {
        // Decimal text, for example 42 becomes "42" and -1 becomes "-1".
        return appendParameters(key, "" + value);
    }

    /**
     * Adding next param to.
     * Return UrlWorker object.
     * @param key of param.
     * @param value of param.
     * @return builder
     */
    public UrlWorker appendParameters(String key, String value) {
        // Uri.Builder percent-encodes key and value. Repeating a key adds a second pair rather
        // than replacing the first.
        mUriBuilder.appendQueryParameter(key, value);
        return this;
    }

    /**
     * Providing url address to client.
     * @return url address.
     */
    public String getUrl() {
        // Can be called repeatedly, and later appends extend the same URL.
        return mUriBuilder.build().toString();
    }
}
