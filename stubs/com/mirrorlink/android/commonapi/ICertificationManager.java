// Stand-in for the MirrorLink Common API's ICertificationManager, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.RemoteException;

/** An application's handle on the Certification service. */
public interface ICertificationManager {
    Bundle getApplicationCertificationStatus() throws RemoteException;
    void unregister() throws RemoteException;
}
