package com.vw.mirrorlink.office.manager.sdk.notification;

/**
 * Notification contract.
 * <p/>
 * Type for use: {@link NotificationControl}
 */
public interface Control<T extends ControlModel> {

    /**
     * Add observers number.
     *
     * @param notificationObserver object
     */
    void addObservers(NotificationObserver<T> notificationObserver);

    /**
     * Remove instance of NotificationObserver object.
     *
     * @param notificationObserver object
     */
    void removeObservers(NotificationObserver<T> notificationObserver);

    /**
     * Action to be done.
     * @param state of action
     */
    void action(T state);
}
