// Stand-in for the car data client library's SAIConfiguration, outside code not available here.
package de.tellero.sai.client;

/** Connection settings for an SAIClient; the stand-in keeps them, it has no link to tune. */
public class SAIConfiguration {
    private final boolean flag;
    private boolean waitForBestConnection;
    private boolean useKeepAlive;
    private int keepAliveTimeout;
    private int keepAliveRetries;

    public SAIConfiguration(boolean pFlag) {
        flag = pFlag;
    }

    public void setWaitForBestConnection(boolean pWait) { waitForBestConnection = pWait; }
    public void setUseKeepAlive(boolean pUse) { useKeepAlive = pUse; }
    public void setKeepAliveTimeout(int pSeconds) { keepAliveTimeout = pSeconds; }
    public void setKeepAliveRetries(int pRetries) { keepAliveRetries = pRetries; }
}
