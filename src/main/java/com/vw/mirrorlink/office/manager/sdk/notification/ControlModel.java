package com.vw.mirrorlink.office.manager.sdk.notification;

/**
 * Model for controls.
 * <p/>
 * Use in {@link NotificationObserver} and {@link NotificationControl} classes.
 * Made for notify observers.
 */
public class ControlModel<T> {

    /**
     * State of control.
     */
    private T mState;

    /**
     * Get current state of control.
     * @return state of control
     */
    public T getState() {
        // Null until setState is called. Neither accessor copies the value.
        return mState;
    }

    /**
     * Set current state of control.
     * @param state of control
     */
    public void setState(T state) {
        mState = state;
    }
}
