package com.vw.mirrorlink.office.manager.sdk.notification;

/**
 * Listener for controls.
 * Type of use {@link ControlModel}.
 */
public interface NotificationObserver<T extends ControlModel> {

    /**
     * Observes data, entered
     * to controls.
     * @param tag to observe
     */
    void observe(T tag);

}
