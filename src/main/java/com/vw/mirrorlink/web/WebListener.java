package com.vw.mirrorlink.web;

/**
 * A web listener will be called after an asynchronous http request.
 */
public interface WebListener {
    /**
     * The callback function that will be called after an asynchronous http request.
     *
     * @param webevent the web event object with the http response.
     */
    void postExecute(WebEvent webevent);
}
