// Stand-in for the car data client library's SAIClient, outside code not available here.
package de.tellero.sai.client;

import de.exlap.Capabilities;
import de.exlap.ConnectionListener;
import de.exlap.DataListener;
import de.exlap.DataObject;
import de.tellero.sai.ResultException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A client of the car's data service that connects to no car: connect and shutdown are reported
 * to the ConnectionListeners, subscriptions and commands are recorded, commands are answered and
 * data handed in through deliver() is passed to the listeners.
 */
public class SAIClient {
    /** Service version reported on connect. */
    public static final int SERVICE_MAJOR_VERSION = 3;

    private final SAIConfiguration configuration;
    private final List<SAIListener> saiListeners = new CopyOnWriteArrayList<SAIListener>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final List<Object[]> objectListeners = new CopyOnWriteArrayList<Object[]>();
    private final List<String> subscriptions = new CopyOnWriteArrayList<String>();
    private final List<String> commands = new CopyOnWriteArrayList<String>();
    private final AtomicInteger nextResponseId = new AtomicInteger(1);
    private volatile boolean connected;
    private volatile String user;
    private volatile SAIListener.Nav_StartGuidanceResultEnumeration startGuidanceResult =
            SAIListener.Nav_StartGuidanceResultEnumeration.SUCCESSFUL;

    public SAIClient(SAIConfiguration pConfiguration) {
        configuration = pConfiguration;
    }

    public boolean isConnected() { return connected; }

    public void connect() {
        connected = true;
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnectionSuccessful(new Capabilities(SERVICE_MAJOR_VERSION));
        }
    }

    public void shutdown() {
        if (connected) {
            connected = false;
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnectionClosed(true, "shutdown");
            }
        }
    }

    /** The car ends the link from its side: the ConnectionListeners are told it was closed. */
    public void drop() {
        if (connected) {
            connected = false;
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnectionClosed(false, "closed by the car");
            }
        }
    }

    public void authenticate(String pUser, String pPassword) { user = pUser; }

    public void addSAIListener(SAIListener pListener) { saiListeners.add(pListener); }
    public void removeSAIListener(SAIListener pListener) { saiListeners.remove(pListener); }
    public void addConnectionListener(ConnectionListener pListener) { connectionListeners.add(pListener); }

    public void removeConnectionListener(ConnectionListener pListener) {
        if (!connectionListeners.remove(pListener)) {
            throw new IllegalStateException("ConnectionListener not registered");
        }
    }

    public void subscribeObject(String pUrl, int pInterval, DataListener pListener) {
        subscriptions.add(pUrl);
        objectListeners.add(new Object[] {pUrl, pListener});
    }

    public void unsubscribeObject(String pUrl, DataListener pListener) {
        subscriptions.remove(pUrl);
        for (Object[] entry : objectListeners) {
            if (entry[0].equals(pUrl) && entry[1] == pListener) {
                objectListeners.remove(entry);
            }
        }
    }

    public void subscribeSystem_ProximityRecognition() { subscriptions.add("System_ProximityRecognition"); }
    public void subscribeNav_GeoPosition(int pInterval) { subscriptions.add("Nav_GeoPosition"); }
    public void subscribeNav_CurrentPosition(int pInterval) { subscriptions.add("Nav_CurrentPosition"); }
    public void subscribeNav_Heading(int pInterval) { subscriptions.add("Nav_Heading"); }
    public void subscribeNav_GuidanceDestination() { subscriptions.add("Nav_GuidanceDestination"); }
    public void subscribeCar_vehicleInformation() { subscriptions.add("Car_vehicleInformation"); }
    public void subscribeNav_GuidanceState() { subscriptions.add("Nav_GuidanceState"); }
    public void subscribeVehicleIdenticationNumber(int pInterval) { subscriptions.add("VehicleIdenticationNumber"); }
    public void subscribeSystem_RestrictionMode() { subscriptions.add("System_RestrictionMode"); }

    public void radio_StationNext() throws IOException {
        int id = command("radio_StationNext");
        for (SAIListener listener : saiListeners) {
            listener.onRadio_StationNextResult(id);
        }
    }

    public void nav_StopGuidance() throws IOException, ResultException {
        int id = command("nav_StopGuidance");
        for (SAIListener listener : saiListeners) {
            listener.onNav_StopGuidanceResult(id);
        }
    }

    public int nav_StartGuidance(double pLongitude, double pLatitude) throws IOException, ResultException {
        int id = command("nav_StartGuidance " + pLongitude + "," + pLatitude);
        for (SAIListener listener : saiListeners) {
            listener.onNav_StartGuidanceResult(startGuidanceResult, id);
        }
        return id;
    }

    /** How the car answers the guidance starts from now on (SUCCESSFUL until set). */
    public void setStartGuidanceResult(SAIListener.Nav_StartGuidanceResultEnumeration pResult) {
        startGuidanceResult = pResult;
    }

    /** The subscriptions made so far (data type names or object URLs), in order. */
    public List<String> getSubscriptions() { return subscriptions; }

    /** The commands sent so far, with their arguments, in order. */
    public List<String> getCommands() { return commands; }

    /** Hands one update from the car, e.g. a System_ProximityRecognition, to every SAIListener. */
    public void deliver(Object pData) throws ReflectiveOperationException {
        Method update = SAIListener.class.getMethod("on" + pData.getClass().getSimpleName() + "Update", pData.getClass());
        for (SAIListener listener : saiListeners) {
            update.invoke(listener, pData);
        }
    }

    /** Hands one data object to the DataListeners subscribed to its URL. */
    public void deliver(DataObject pData) {
        for (Object[] entry : objectListeners) {
            if (entry[0].equals(pData.getUrl())) {
                ((DataListener) entry[1]).onData(pData);
            }
        }
    }

    private int command(String pCommand) throws IOException {
        if (!connected) {
            throw new IOException("not connected");
        }
        commands.add(pCommand);
        return nextResponseId.getAndIncrement();
    }
}
