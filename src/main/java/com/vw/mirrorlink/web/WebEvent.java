package com.vw.mirrorlink.web;

import org.apache.http.HttpResponse;

/**
 * An instance of WebEvent encapsulates an http response.
 */
public class WebEvent {

    private HttpResponse mHttpResponse;

    /**
     * Parameterized constructor.
     *
     * @param httpResponse the http response.
     */
    public WebEvent(final HttpResponse httpResponse) {
        this.mHttpResponse = httpResponse;
    }

    /**
     * Return the http response.
     *
     * @return the http response.
     */
    public HttpResponse getHttpResponse() {
        return this.mHttpResponse;
    }

    public int statusCode() {
        // The response passed to the constructor must not be null, or this and isSuccess throw.
        return this.mHttpResponse.getStatusLine().getStatusCode();
    }

    /**
     * Return true if the http status code is equal to 200.
     *
     * @return true if everything was ok.
     */
    public boolean isSuccess() {
        // Only exactly 200 counts as success; other 2xx codes such as 204 make isError true.
        return this.mHttpResponse.getStatusLine().getStatusCode() == 200;
    }

    /**
     * Return true if the http status code is not equal to 200.
     *
     * @return true if there was an error.
     */
    public boolean isError() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "WebEvent{" +
                "mHttpResponse=" + mHttpResponse +
                '}';
    }
}
