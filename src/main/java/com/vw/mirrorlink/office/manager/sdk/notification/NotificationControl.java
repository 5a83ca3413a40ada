package com.vw.mirrorlink.office.manager.sdk.notification;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller of sdk notification.
 * Fulfill via listener approach {@link NotificationObserver}.
 * <p/>
 * Use: {@link Context} and {@link NotificationObserver}
 */
public abstract class NotificationControl<T extends ControlModel> implements Control<T> {

    /**
     * Base context.
     */
    protected Context mContext;

    /**
     * Listeners for controls.
     */
    private List<NotificationObserver<T>> mNotificationObserverList;

    /**
     * Constructor.
     * Initializes {@link Context} and the list of {@link NotificationObserver}.
     *
     * @param context base context
     */
    public NotificationControl(Context context) {
        mContext = context;
        mNotificationObserverList = new ArrayList<>();
    }

    @Override
    public void addObservers(NotificationObserver<T> notificationObserver) {
        // Duplicates (by equals) are ignored, so each observer is notified once per action.
        if (!mNotificationObserverList.contains(notificationObserver)) {
            mNotificationObserverList.add(notificationObserver);
        }
    }

    @Override
    public void removeObservers(NotificationObserver<T> notificationObserver) {
        // Removing an observer that was never added does nothing.
        mNotificationObserverList.remove(notificationObserver);
    }

    /**
     * Notify listeners, that current controller done action.
     *
     * @param tag as controller state
     */
    protected void executeListener(T tag) {
        // Observers run in insertion order on the caller's thread. Adding or removing observers
        // from inside observe can end the loop with ConcurrentModificationException.
        for (NotificationObserver<T> notificationObserver : mNotificationObserverList) {
            notificationObserver.observe(tag);
        }
    }

}
