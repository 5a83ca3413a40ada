// Stand-in for the MirrorLink Common API's ICertificationListener, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Binder;
import android.os.RemoteException;

/** Callbacks of the Certification service to an application. */
public interface ICertificationListener {
    void onCertificationStatusChanged() throws RemoteException;

    abstract class Stub extends Binder implements ICertificationListener {
    }
}
