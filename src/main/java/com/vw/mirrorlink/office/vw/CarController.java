package com.vw.mirrorlink.office.vw;

import android.content.Context;
import android.os.RemoteException;

import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.util.LogHelper;

import de.tellero.sai.Nav_GuidanceState;
import de.tellero.sai.System_RestrictionMode;

/**
 *
 * Controller to manage communication with the car via SAI or MirrorLink.
 */
public class CarController implements SaiConductor.FlowListener, MirrorLinkConductor.Listener {

    private final static LogHelper LOG = new LogHelper(CarController.class);

    private final SaiConductor mSaiConductor;

    private final Context mContext;

    private final MirrorLinkConductor mMirrorLinkConductor;

    /**
     * These three flags hold the latest SAI values. They are false until the first matching event
     * arrives.
     */
    private boolean mCarNavRunning;

    private boolean mBrandVolkswagen;

    private boolean mRestrictedMode;

    private boolean mDebugMirrorLinkConnection;

    /**
     * Creating the MirrorLinkConductor binds to the Common API service right away. Its events
     * reach this controller only after createCarConnections.
     */
    public CarController(Context context) {
        mContext = context;
        mSaiConductor = new SaiConductor(SaiClient.getInstance(), mContext);
        mMirrorLinkConductor = new MirrorLinkConductor(mContext);
    }

    /**
     * Retrieve MirrorLink connection controller.
     *
     * @return MirrorLink connection controller.
     */
    public MirrorLinkConductor getMirrorLinkConductor() {
        return mMirrorLinkConductor;
    }

    /**
     * Retrieve SAI connection controller.
     *
     * @return SAI connection controller.
     */
    public SaiConductor getSaiConductor() {
        return mSaiConductor;
    }

    /**
     * Returns true, when the microphone is available for speech recognition.
     *
     * @return true, if mic is available
     */
    public boolean isMicrophoneAvailable() {
        return mMirrorLinkConductor.isMicrophoneAvailable();
    }

    /**
     * Returns true, when the SAI connection is available, false otherwise.
     *
     * @return true, when SAI is available
     */
    public boolean isSaiConnected() {
        return mSaiConductor.isConnected();
    }

    public void setDebugMirrorLinkConnection(boolean debugMirrorLinkConnection) {
        mDebugMirrorLinkConnection = debugMirrorLinkConnection;
    }

    public boolean isMirrorLinkConnected() {
        // The debug flag reports a connection even when no session exists.
        return mDebugMirrorLinkConnection || mMirrorLinkConductor.isSessionEstablished();
    }
    
    /**
     * Returns true, when the SAI connection reports an ACTIVE state. Returns
     * false otherwise.
     *
     * @return true, when the car navigation is running
     */
    public boolean isCarNavRunning() {
        return mCarNavRunning;
    }

    /**
     * Returns true, when the connected car is connected and the brand is
     * Volkswagen.
     *
     * @return true, if the brand is Volkswagen
     */
    public boolean isBrandVolkswagen() {
        return mBrandVolkswagen;
    }

    /**
     * Returns true, when the SAI connection reports a Child Lock state or false
     * otherwise.
     *
     * @return true, when the child lock is active
     */
    public boolean isRestrictedMode() {
        return mRestrictedMode;
    }

    // SAI events

    @Override
    public void onSaiFlow(TransmittingTerm.MirrorTrunk key, TransmittingTerm value) {
        switch (key) {
        case SUBSCRIBE_CAR_VEHICLE_INFORMATION:
            String brand = value.getCarVehicleInformation().getType();

            // Car type begins with a two-character type number; "02" and "06"
            // are treated as Volkswagen
            if (brand == null || brand.trim().length() < 2) {
                mBrandVolkswagen = false;
            } else {
                // Example: " 0612 " trims to "0612", which gives the prefix "06", so the brand is
                // Volkswagen. "7" is too short and gives false.
                brand = brand.trim().substring(0, 2);
                mBrandVolkswagen = "02".equals(brand) || "06".equals(brand);
            }
            break;
        case SUBSCRIBE_NAV_GUIDANCE_STATE:
            // Any state other than ACTIVE clears the flag.
            mCarNavRunning = value.getNavGuidanceState().getState() == Nav_GuidanceState.StateEnumeration.ACTIVE;
            break;
        case SUBSCRIBE_SYSTEM_RESTRICTION_MODE:
            System_RestrictionMode status = value.getSystemRestrictionMode();
            // A missing status or any mode other than CHILD_LOCK clears restricted mode.
            if (status != null && status.getMode() == System_RestrictionMode.ModeEnumeration.CHILD_LOCK) {
                mRestrictedMode = true;
            } else {
                mRestrictedMode = false;
            }
            break;
        default:
            break;
        }
    }

    // MirrorLink events

    @Override
    public <T> void onMirrorLinkConnection(MirrorLinkConductor.Transfer key, T value) {
        switch (key) {
        case MIRROR_LINK_SESSION_CHANGED:
            try {
                // Runs on every session change, whether the session was established or ended. The
                // boolean value is not read.
                mMirrorLinkConductor.getDeviceStatusManager().setMicrophoneOpen(true, true);
            } catch (RemoteException e) {
                LOG.e("Caught exception while opening microphone: ", e);
            }
            break;
        default:
            break;
        }
    }

    // Module management

    public void createCarConnections() {
        LOG.invocation();
        // Registers the conductor as its own Common API callback, so its callbacks forward events
        // as Transfer keys to listeners such as this one.
        mMirrorLinkConductor.addMirrorLinkListener(mMirrorLinkConductor);
        // addListener and addFlowListener skip duplicates, so a second call does not double
        // delivery.
        mMirrorLinkConductor.addListener(this);
        mSaiConductor.addFlowListener(this);
    }

    public void createSaiConnection() {
        // Starts only when the watchdog is not already running, so repeated calls start it once.
        if (mSaiConductor != null && !mSaiConductor.isRunning()) {
            mSaiConductor.start();
        }
    }

    /**
     * Undoes createCarConnections. The SAI connection itself is stopped separately by
     * destroySaiConnection.
     */
    public void destroyCarConnections() {
        LOG.invocation();
        mMirrorLinkConductor.removeMirrorLinkListener(mMirrorLinkConductor);
        mMirrorLinkConductor.removeListener(this);
        mSaiConductor.removeFlowListener(this);
    }

    public void destroySaiConnection() {
        LOG.invocation();
        if (mSaiConductor != null) {
            mSaiConductor.stop();
        }
    }

}
