// Stand-in for the MirrorLink Common API's IContextListener, outside code not available here.
package com.mirrorlink.android.commonapi;

import android.os.Bundle;
import android.os.Binder;
import android.os.RemoteException;

/** Callbacks of the Context service to an application. */
public interface IContextListener {
    void onAudioBlocked(int reason) throws RemoteException;
    void onAudioUnblocked() throws RemoteException;
    void onFramebufferBlocked(int reason, Bundle framebufferArea) throws RemoteException;
    void onFramebufferUnblocked() throws RemoteException;

    abstract class Stub extends Binder implements IContextListener {
    }
}
