package com.vw.mirrorlink.web;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance of WebListenerCall contains a list of web listeners.
 */
public class WebListenerCall {
    private List<WebListener> mWebListeners = new ArrayList<WebListener>();

    /**
     * Register a web listener.
     *
     * @param webListener a listener for communication with a web site.
     */
    public void addListener(final WebListener webListener) {
        // Duplicates are kept, so a listener added twice is called twice per event.
        this.mWebListeners.add(webListener);
    }

    /**
     * Remove the listener from the list.
     *
     * @param webListener a listener for communication with a web site.
     */
    public void removeListener(final WebListener webListener) {
        // Removes only the first matching entry.
        this.mWebListeners.remove(webListener);
    }

    /**
     * Callback function that will be called after an asynchronous task.
     *
     * @param webevent the web event object with the http response.
     */
    public void callPostExecute(final WebEvent webevent) {
        // Listeners run in registration order; adding or removing one from inside a callback
        // changes the list during iteration and throws ConcurrentModificationException.
        for (WebListener webListener : this.mWebListeners) {
            webListener.postExecute(webevent);
        }
    }

    @Override
    public String toString() {
        return "WebListenerCall{" +
                "mWebListeners=" + mWebListeners +
                '}';
    }
}
