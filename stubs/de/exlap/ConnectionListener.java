// Stand-in for the car data protocol library's ConnectionListener, outside code not available here.
package de.exlap;

public interface ConnectionListener {
    void onConnectionSuccessful(Capabilities capabilities);
    void onConnectionClosed(boolean isClosed, String message);
    void onConnectionClosedOnError(Exception e);
    void onConnectionFailed(Exception e);
    void onReconnect();
    void onReconnectSuccessful();
    void onDataloss();
}
