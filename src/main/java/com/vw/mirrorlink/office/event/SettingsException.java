package com.vw.mirrorlink.office.event;

/**
 * For fragment exception
 */
public class SettingsException extends Exception {

    private State mState;

    /**
     * constructor with state.
     *
     * @param state error state
     */
    public SettingsException(State state) {
        // The state's error text becomes the exception message, so getMessage returns it.
        super(state.getError());
        mState = state;
    }

    /**
     * @return details of error using the state object
     */
    @Override
    public String toString() {
        // This replaces the default class-name prefix. For example, GOOGLE_MAP gives "ERROR:
        // Google Map cannot be null. Please check fragment builder."
        String errorMessage = "ERROR: " + mState.getError();
        return errorMessage;
    }

    /**
     * State exception for the Settings. Use this state for error handling.
     */
    public enum State {
        GOOGLE_MAP("Google Map cannot be null. Please check fragment builder.");

        private String mError;

        /**
         * set the error message using State .
         *
         * @param error state error message
         */
        State(String error) {
            mError = error;
        }

        public String getError() {
            return mError;
        }
    }
}
