package com.vw.mirrorlink;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.mirrorlink.android.commonapi.ICertificationListener;
import com.mirrorlink.android.commonapi.ICertificationManager;
import com.mirrorlink.android.commonapi.ICommonAPIService;
import com.mirrorlink.android.commonapi.IConnectionListener;
import com.mirrorlink.android.commonapi.IConnectionManager;
import com.mirrorlink.android.commonapi.IContextListener;
import com.mirrorlink.android.commonapi.IContextManager;
import com.mirrorlink.android.commonapi.IDataServicesListener;
import com.mirrorlink.android.commonapi.IDataServicesManager;
import com.mirrorlink.android.commonapi.IDeviceInfoListener;
import com.mirrorlink.android.commonapi.IDeviceInfoManager;
import com.mirrorlink.android.commonapi.IDeviceStatusListener;
import com.mirrorlink.android.commonapi.IDeviceStatusManager;
import com.mirrorlink.android.commonapi.IDisplayListener;
import com.mirrorlink.android.commonapi.IDisplayManager;
import com.mirrorlink.android.commonapi.IEventMappingListener;
import com.mirrorlink.android.commonapi.IEventMappingManager;
import com.vw.mirrorlink.util.LogHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Proxy class which hides the mechanisms of binding and communication to/from the MirrorLink CommonAPI Service. The client application doesn't need
 * to deal with AIDL directly, it simply needs to implement the {@link MirrorLinkListener} interface and being able to register it to this proxy
 * class.
 */
public class CommonApiProxy {

	/** logger */
	private static final LogHelper LOG = new LogHelper(CommonApiProxy.class);
	
	/** enumeration which describes the state of this proxy. */
	enum ConnectionState {
		/** client application is unbound from the service. This is default state. */
		UNBOUND,
		/** client application is currently binding to the service. */
		BINDING,
		/** client application is successfully bound to the service. */
		BOUND
	}

	/**
	 * User facing representation of receiving callbacks from the MirrorLink CommonAPI Service. Clients can override each method individually if
	 * they are interested in incoming event type.
	 */
	public interface MirrorLinkListener {

		/** Called when the client application successfully bound to the CommonAPI Service */
		public void onBoundToCommonApiService();

		/** Called when the application couldn't bind to the CommonAPI Service */
		public void onBindingToCommonApiServiceFailed(Exception exc);

		/** Called when the client application unbound from the CommonAPI Service */
		public void onUnboundFromCommonApiService();

		// **** END OF GENERAL CALLBACK METHODS
	
		/** Called when the MirrorLink Server Event Configuration changes */
		public void onEventConfigurationChanged(Bundle configuration);
		
		/** Called when the MirrorLink Server Event Mappings change */
		public void onEventMappingChanged(Bundle mapping);
		
		// **** END OF EVENT MAPPING SERVICE CALLBACK METHODS
	
		/** Called when MirrorLink Server Display Configuration changes */
		public void onDisplayConfigurationChanged(Bundle configuration);
		
		/** Called when MirrorLink Server  Pixel Format changes */
		public void onPixelFormatChanged(Bundle pixelFormat);
		
		// **** END OF DISPLAY MANAGER SERVICE CALLBACK METHODS
	
		/** Called when MirrorLink drive mode has changed for the vehicle a phone is connected to */
		public void onDriveModeChange(boolean isDriveModeActive);
		
		/** Called when MirrorLink microphone status has changed in the vehicle a phone is connected to */
		public void onMicrophoneStatusChanged(boolean isMicrophoneOn);
		
		/** Called when MirrorLink night mode has changed for the vehicle a phone is connected to */
		public void onNightModeChanged(boolean isNightModeActive);
		
		// **** END OF DEVICE STATUS CALLBACK METHODS
	
		/** Called when the device info of a MirrorLink connected vehicle is available */
		public void onDeviceInfoChanged(Bundle deviceInfo);
		
		// **** END OF DEVICE INFO CALLBACK METHODS
	
		/** Called for each registered service when the list of supported data of a Mirrorlink connected client changes */
		public void onAvailableServicesChanged(List<Bundle> serviceInfoList);
		
		/** Called when the requested data is available */
		public void onGetDataObjectResponse(int serviceId, int dataId, boolean status, Bundle data);
		
		/** Called after the result of a service registration call is available */
		public void onRegisterForService(int serviceId, boolean status);
		
		/** Called after the requested data was successfully set on a Mirrorlink client */
		public void onSetDataObjectResponse(int serviceId, int dataId, boolean status);
		
		/** Called to indicate whether subscription to notifications was successful */
		public void onSubscribeResponse(int serviceId, int responseCode, boolean status, int dataId, int updateRate);

		// **** END OF DATA SERVICE CALLBACK METHODS

		/** This callback method allows the MirrorLink CommonAPI Service to indicate that the Audio currently is not being forwarded to the Server */
		public void onAudioBlocked(int reasonFlag);
		
		/** This callback method allows the MirrorLink CommonAPI Service to indicate that the Audio currently is being forwarded to the Server */
		public void onAudioUnblocked();

		/**
		 * This callback method allows the MirrorLink CommonAPI Service to indicate that the Frame Buffer currently is not being forwarded to the Server
		 */
		public void onFramebufferBlocked(int reasonFlag, Bundle delayBuffer);
		
		/**
		 * This callback method allows the MirrorLink CommonAPI Service to indicate that the Frame Buffer currently is being forwarded to the Server
		 */
		public void onFramebufferUnblocked();

		// **** END OF CONTEXT SERVICE CALLBACK METHODS
	
		/**
		 * This callback method provides information about changes in the usability of media contexts, e.g. AudioCall, navigation prompt etc., for a
		 * given MirrorLink Connection.
		 */
		public void onAudioConnectionsChanged(Bundle audioConnectionStates);
		
		/**
		 * This method provides information about changes in the connection state of a MirrorLink session for a given bearer, e.g. USB, WiFi, and
		 * profile.
		 */
		public void onMirrorLinkSessionChanged(boolean connected);
		
		/**
		 * This method informs the registered listener that the connection state of a MirrorLink remote display on the client side has changed.
		 */
		public void onRemoteDisplayConnectionChanged(int connectionStateFlag);

		// **** END OF CONNECTION SERVICE CALLBACK METHODS
	
		/** Callback to inform the client application about a certification status change */
		public void onCertificationStatusChanged();

		// **** END OF CERTIFICATE SERVICE CALLBACK METHODS
	}

	/**
	 * Partial implementation of the {@link MirrorLinkListener} interface. Methods are empty, clients can override methods they need.
	 */
	public static abstract class BaseMirrorLinkListener implements MirrorLinkListener {

		/**
		 * Every method here is empty, so subclasses override only the events they need. Any method
		 * added to MirrorLinkListener needs an empty body here too, or existing subclasses stop
		 * compiling.
		 */
		@Override
		public void onBoundToCommonApiService() {}

		@Override
		public void onUnboundFromCommonApiService() {}
		
		@Override
		public void onBindingToCommonApiServiceFailed(Exception exc) {}

		// **** END OF GENERAL CALLBACK METHODS
	
		@Override
		public void onEventConfigurationChanged(Bundle configuration) {}

		@Override
		public void onEventMappingChanged(Bundle mapping) {}

		// **** END OF EVENT MAPPING SERVICE CALLBACK METHODS
	
		@Override
		public void onDisplayConfigurationChanged(Bundle configuration) {}
		
		@Override
		public void onPixelFormatChanged(Bundle pixelFormat) {}

		// **** END OF DISPLAY MANAGER SERVICE CALLBACK METHODS
	
		@Override
		public void onDriveModeChange(boolean isDriveModeActive) {}

		@Override
		public void onMicrophoneStatusChanged(boolean isMicrophoneOn) {}

		@Override
		public void onNightModeChanged(boolean isNightModeActive) {}

		// **** END OF DEVICE STATUS CALLBACK METHODS
	
		@Override
		public void onDeviceInfoChanged(Bundle deviceInfo) {}
		
		// **** END OF DEVICE INFO CALLBACK METHODS
	
		@Override
		public void onAvailableServicesChanged(List<Bundle> serviceInfoList) {}

		@Override
		public void onGetDataObjectResponse(int serviceId, int dataId, boolean status, Bundle data) {}

		@Override
		public void onRegisterForService(int serviceId, boolean status) {}

		@Override
		public void onSetDataObjectResponse(int serviceId, int dataId, boolean status) {}

		@Override
		public void onSubscribeResponse(int serviceId, int responseCode, boolean status, int dataId, int updateRate) {}

		// **** END OF DATA SERVICE CALLBACK METHODS

		@Override
		public void onAudioBlocked(int reasonFlag) {}

		@Override
		public void onAudioUnblocked() {}

		@Override
		public void onFramebufferBlocked(int reasonFlag, Bundle delayBuffer) {}

		@Override
		public void onFramebufferUnblocked() {}

		// **** END OF CONTEXT SERVICE CALLBACK METHODS
	
		@Override
		public void onAudioConnectionsChanged(Bundle audioConnectionStates) {}

		@Override
		public void onMirrorLinkSessionChanged(boolean connected) {}

		@Override
		public void onRemoteDisplayConnectionChanged(int connectionStateFlag) {}

		// **** END OF CONNECTION SERVICE CALLBACK METHODS
	
		@Override
		public void onCertificationStatusChanged() {}

		// **** END OF CERTIFICATE SERVICE CALLBACK METHODS
	}

	/* member variables */

	// android context variables
	private final Context mContext;
	/**
	 * Sent with every manager request to identify this client to the service.
	 */
	private final String mPackageName;
	// mirrorlink connection object
	private final ServiceConnection mConnection;

	// mirrorlink listeners to be called for each registered client, if a new event is processed
	private final Collection<MirrorLinkListener> mListeners;

	// mirrorlink listeners for every available service 
	private final ICertificationListener mCertLsner;
	private final IConnectionListener mConnectLsner;
	private final IContextListener mContextLsner;
	private final IDataServicesListener mDataLsner;
	private final IDeviceInfoListener mDeviceInfoLsner;
	private final IDeviceStatusListener mDeviceStatusLsner;
	private final IDisplayListener mDisplayLsner;
	private final IEventMappingListener mEventMappingLsner;
	
	// mirrorlink service managers
	private volatile ICertificationManager mCertMan;
	/**
	 * Volatile because the getters read these without locking from any thread. Each is null before
	 * the first connect and after a failed one.
	 */
	private volatile IConnectionManager mConnMan;
	private volatile IContextManager mContextMan;
	private volatile IDataServicesManager mDataMan;
	private volatile IDeviceInfoManager mDeviceInfoMan;
	private volatile IDeviceStatusManager mDeviceStatusMan;
	private volatile IDisplayManager mDisplayMan;
	private volatile IEventMappingManager mEventMappingMan;

	// proxy state information
	private volatile ConnectionState mState;

	/* constructor */

	/**
	 * Creates a ProxyInstance and immediately tries to start binding to the CommonAPI Service, instances returned by that method are already
	 * binding to the service. The used context determines the package name used to register the client to this service.
	 * 
	 * @param context
	 *            The context used to determine the package name
	 */
	public static CommonApiProxy bind(Context context) {
		CommonApiProxy proxy = new CommonApiProxy(context);
		// The returned proxy is BINDING, not BOUND. Every manager getter returns null until the
		// service connects, so callers should wait for onBoundToCommonApiService or check
		// isBound().
		proxy.bind();
		return proxy;
	}

	/**
	 * Do not instantiate the proxy manually, use the {@link #bind(Context)} method to create instances of the proxy for the CommonAPI service. These
	 * instances are already binding to the service.
	 */
	protected CommonApiProxy(Context context) {
		LOG.invocation();
		// The application context keeps the long-lived binding from holding on to a short-lived
		// Activity or Service context. The package name is taken from the context passed in.
		mContext = context.getApplicationContext();
		mPackageName = context.getPackageName();

		mConnection = new MirrorLinkConnection();
		// A HashSet stores a listener added twice only once, and it calls listeners in no
		// particular order.
		mListeners = new HashSet<MirrorLinkListener>();
		
		// The stubs are created once per proxy and reused on every connect, so the service always
		// receives the same binder objects for this client.
		mCertLsner = new CertificateListener();
		mConnectLsner = new ConnectionListener();
		mContextLsner = new ContextListener();
		mDataLsner = new DataServicesListener();
		mDeviceInfoLsner = new DeviceInfoListener();
		mDeviceStatusLsner = new DeviceStatusListener();
		mDisplayLsner = new DisplayListener();
		mEventMappingLsner = new EventMappingListener();

		mState = ConnectionState.UNBOUND;
	}

	/* methods */

	/**
	 * Binds to the CommonAPI service
	 */
	public synchronized void bind() {
		LOG.invocation();
		// Only an UNBOUND proxy starts a bind. Calls made while BINDING or BOUND are no-ops, so
		// the same connection is never bound twice at once.
		if (mState != ConnectionState.UNBOUND) {
			LOG.v("- state is ", mState, ", no need to bind");
		} else {
			LOG.v("- binding");
			mState = ConnectionState.BINDING;
			Intent bindIntent = new Intent("com.mirrorlink.android.service.BIND");
			// BIND_AUTO_CREATE starts the service if it is not running. The result arrives later
			// through MirrorLinkConnection, not from this call.
			mContext.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Unregisters from the CommonAPI service and releases the binding. The proxy can be bound again later.
	 */
	public synchronized void unbind() {
		LOG.invocation();
		if (mState == ConnectionState.BOUND) {
			onUnboundFromService();
		}
		mState = ConnectionState.UNBOUND;
		try {
			mContext.unbindService(mConnection);
		} catch (IllegalArgumentException e) {
			LOG.v("- no binding to release");
		}
	}

	/**
	 * Returns whether the proxy instance is bound to the CommonAPI Service or not.
	 * 
	 * @return true if yes.
	 */
	public synchronized boolean isBound() {
		return (mState == ConnectionState.BOUND);
	}

	/* manage the Mirrorlink listeners and add, respectively remove, them from the observable collection */
	
	/**
	 * Can be used to get informed about changes in the connection to the CommonAPI service or its characteristics. A null listener will result in
	 * an {@link IllegalArgumentException}.
	 */
	public void addMirrorLinkListener(MirrorLinkListener listener) {
		// Null is rejected up front because the dispatch loops call every stored listener without
		// checking for null.
		if (listener == null) {
			throw new IllegalArgumentException("Can't use null as MirrorLinkListener!");
		}
		synchronized (mListeners) {
			mListeners.add(listener);
		}
	}

	/**
	 * Removes the given listener.
	 */
	public void removeMirrorLinkListener(MirrorLinkListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Can't use null as MirrorLinkListener!");
		}
		synchronized (mListeners) {
			// Removing a listener that was never added leaves the set unchanged.
			mListeners.remove(listener);
		}
	}

	/* provide getter functions to the overall service managers */
	
	/**
	 * @return The {@link ICertificationManager} object for the Certificate Service.
	 */
	public ICertificationManager getCertificationManager() {
		// Returns null until connected and after a failed connect. After a disconnect it still
		// returns the unregistered manager.
		return mCertMan;
	}

	/**
	 * @return The {@link IConnectionManager} object for the Connection Service.
	 */
	public IConnectionManager getConnectionManager() {
		return mConnMan;
	}

	/**
	 * @return The {@link IContextManager} object for the Context Service.
	 */
	public IContextManager getContextManager() {
		return mContextMan;
	}

	/**
	 * @return The {@link IDataServicesManager} object for the Data Service.
	 */
	public IDataServicesManager getDataServiceManager() {
		return mDataMan;
	}

	/**
	 * @return The {@link IDeviceInfoManager} object for the Device Info Service.
	 */
	public IDeviceInfoManager getDeviceInfoManager() {
		return mDeviceInfoMan;
	}

	/**
	 * @return The {@link IDeviceStatusManager} object for the Device Status Service.
	 */
	public IDeviceStatusManager getDeviceStatusManager() {
		return mDeviceStatusMan;
	}

	/**
	 * @return The {@link IDisplayManager} object for the Display Manager Service.
	 */
	public IDisplayManager getDisplayManager() {
		return mDisplayMan;
	}

	/**
	 * @return The {@link IEventMappingManager} object for the Event Mapping Service.
	 */
	public IEventMappingManager getEventMappingManager() {
		return mEventMappingMan;
	}

	/**
	 * @return Whether the Mirrorlink session is currently established.
	 */
	public boolean isSessionEstablished() {
		boolean connected = false;
		// Any exception, or not being bound, yields false. The isBound() check matters because
		// mConnMan stays set after a disconnect.
		if (mConnMan != null && isBound()) {
			try {
				connected = mConnMan.isMirrorLinkSessionEstablished();
			} catch (Exception e) {
				LOG.e("Exception while accessing MirrorLink server: ", e);
			}
		}
		return connected;
	}

	/**
	 * @return Whether the microphone is available or not.
	 */
	public boolean isMicrophoneAvailable() {
		boolean microphoneAvailable = false;
		try {
			// Only null is checked before the remote call. Any exception, whether a
			// RemoteException or a null Bundle from getAudioConnections, is caught and reported as
			// false.
			if (mConnMan != null && mConnMan.getAudioConnections().getInt("VOICE_CONTROL") == 2) {
				microphoneAvailable = true;
			}
		} catch (Exception e) {
			LOG.e("Exception: ", e);
		}
		return microphoneAvailable;
	}

	/**
	 * Called when this instance is bound to the service
	 * 
	 * @param service
	 *            object used to bind to Common API Service.
	 */
	private synchronized void onBoundToService(ICommonAPIService service) {
		LOG.v("onBoundToService, service object: ", service);

		// A null binder changes nothing here: the state, the managers and the listeners are all
		// left as they were.
		if (service != null) {
			try {
				// initialize all available services
				mCertMan = service.getCertificationManager(mPackageName, mCertLsner);
				mConnMan = service.getConnectionManager(mPackageName, mConnectLsner);
				mContextMan = service.getContextManager(mPackageName, mContextLsner);
				mDataMan = service.getDataServicesManager(mPackageName, mDataLsner);
				mDeviceInfoMan = service.getDeviceInfoManager(mPackageName, mDeviceInfoLsner);
				mDeviceStatusMan = service.getDeviceStatusManager(mPackageName, mDeviceStatusLsner);
				mDisplayMan = service.getDisplayManager(mPackageName, mDisplayLsner);
				mEventMappingMan = service.getEventMappingManager(mPackageName, mEventMappingLsner);
				
				mState = ConnectionState.BOUND;

				// notify each registered listener that the service connection was established
				synchronized (mListeners) {
					// Each listener is called inside its own try/catch, so one failure does not
					// stop the rest from being told about the bind.
					for (MirrorLinkListener listener : mListeners) {
						try {
							listener.onBoundToCommonApiService();
						} catch (Exception e) {
							LOG.e("Exception in listener: ", e);
						}
					}
				}
			} catch (Exception e) {
				LOG.e("Exception: ", e);
				// If any one of the eight manager requests throws, the whole connect counts as
				// failed. The state goes back to UNBOUND and every manager is cleared, so the
				// getters never expose a half-initialised set. Listeners are then told through
				// onBindingToCommonApiServiceFailed.
				mState = ConnectionState.UNBOUND;

				// de-initialize all potentially existing services
				mCertMan = null;
				mConnMan = null;
				mContextMan = null;
				mDataMan = null;
				mDeviceInfoMan = null;
				mDeviceStatusMan = null;
				mDisplayMan = null;
				mEventMappingMan = null;
				
				// notify each registered listener that the service connection failed
				synchronized (mListeners) {
					for (MirrorLinkListener listener : mListeners) {
						try {
							listener.onBindingToCommonApiServiceFailed(e);
						} catch (Exception listenerException) {
							LOG.e("Exception in listener: ", listenerException);
						}
					}
				}
			}
		}
	}

	/**
	 * Called when this instance is unbound from the service
	 */
	private synchronized void onUnboundFromService() {
		LOG.invocation();

		mState = ConnectionState.UNBOUND;

		// unregister each service from the MirrorLink Service Manager
		if (mCertMan != null) {
			try {
				// Each unregister has its own try/catch. A RemoteException from one manager,
				// expected when the service process has already gone, does not skip the others or
				// the listener notification.
				mCertMan.unregister();
			} catch (RemoteException e) {
				LOG.e("Remote exception: ", e);
			}
		}
		if (mConnMan != null) {
			try {
				mConnMan.unregister();
			} catch (RemoteException e) {
				LOG.e("Remote exception: ", e);
			}
		}
		if (mContextMan != null) {
			try {
				mContextMan.unregister();
			} catch (RemoteException e) {
				LOG.e("Remote exception: ", e);
			}
		}
		if (mDataMan != null) {
			try {
				mDataMan.unregister();
			} catch (RemoteException e) {
				LOG.e("Remote exception: ", e);
			}
		}
		if (mDeviceInfoMan != null) {
			try {
				mDeviceInfoMan.unregister();
			} catch (RemoteException e) {
				LOG.e("Remote exception: ", e);
			}
		}
		if (mDeviceStatusMan != null) {
			try {
				mDeviceStatusMan.unregister();
			} catch (RemoteException e) {
				LOG.e("Remote exception: ", e);
			}
		}
		if (mDisplayMan != null) {
			try {
				mDisplayMan.unregister();
			} catch (RemoteException e) {
				LOG.e("Remote exception: ", e);
			}
		}
		if (mEventMappingMan != null) {
			try {
				mEventMappingMan.unregister();
			} catch (RemoteException e) {
				LOG.e("Remote exception: ", e);
			}
		}
		
		// notify each registered listener that the service connection was removed
		synchronized (mListeners) {
			for (MirrorLinkListener listener : mListeners) {
				try {
					listener.onUnboundFromCommonApiService();
				} catch (Exception e) {
					LOG.e("Exception in listener: ", e);
				}
			}
		}
	}

	/* listener implementations for each service, forwarding callbacks to the registered listeners */
	
	/**
	 * This interface implementation receives callbacks from MirrorLink server regarding the certification service and manages these callbacks with 
	 * all registered clients
	 */
	public class CertificateListener extends ICertificationListener.Stub {

		/**
		 * For a service in another process, Binder calls these stub methods on one of its own pool
		 * threads, not the main thread. Listener callbacks forwarded from here therefore arrive on
		 * a different thread than the bound and unbound callbacks.
		 */
		@Override
		public void onCertificationStatusChanged() throws RemoteException {
			// The lock is held for the whole loop, so add and remove calls from other threads wait
			// until every listener has been called. A listener must not add or remove listeners
			// from inside a callback. The set would change during iteration, and the iterator
			// would then throw ConcurrentModificationException outside the per-listener catch.
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					// One throwing listener is logged and skipped, so the remaining listeners are
					// still notified and nothing propagates back to the service.
					try {
						listener.onCertificationStatusChanged();
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}
	}
	
	/**
	 * This interface implementation receives callbacks from MirrorLink server regarding the connection service and manages these callbacks with 
	 * all registered clients
	 */
	public class ConnectionListener extends IConnectionListener.Stub {

		/**
		 * Forwards connection-service events with the same lock and per-listener isolation as
		 * CertificateListener.
		 */
		@Override
		public void onAudioConnectionsChanged(Bundle audioConnectionStates) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onAudioConnectionsChanged(audioConnectionStates);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onMirrorLinkSessionChanged(boolean connected) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onMirrorLinkSessionChanged(connected);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onRemoteDisplayConnectionChanged(int connectionStateFlag) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onRemoteDisplayConnectionChanged(connectionStateFlag);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}		
	}
	
	/**
	 * This interface implementation receives callbacks from MirrorLink server regarding the context service and manages these callbacks with 
	 * all registered clients
	 */
	public class ContextListener extends IContextListener.Stub {

		/**
		 * Forwards context-service events with the same lock and per-listener isolation as
		 * CertificateListener.
		 */
		@Override
		public void onAudioBlocked(int reasonFlag) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onAudioBlocked(reasonFlag);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onAudioUnblocked() throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onAudioUnblocked();
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onFramebufferBlocked(int reasonFlag, Bundle delayBuffer) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onFramebufferBlocked(reasonFlag, delayBuffer);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onFramebufferUnblocked() throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onFramebufferUnblocked();
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}
	}
	
	/**
	 * This interface implementation receives callbacks from MirrorLink server regarding the data service and manages these callbacks with 
	 * all registered clients
	 */
	public class DataServicesListener extends IDataServicesListener.Stub {

		/**
		 * Forwards data-service events unchanged. Responses carry serviceId and dataId, so each
		 * listener has to filter out requests it did not make itself.
		 */
		@Override
		public void onAvailableServicesChanged(List<Bundle> serviceInfoList) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onAvailableServicesChanged(serviceInfoList);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onGetDataObjectResponse(int serviceId, int dataId, boolean status, Bundle data) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onGetDataObjectResponse(serviceId, dataId, status, data);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onRegisterForService(int serviceId, boolean status) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onRegisterForService(serviceId, status);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onSetDataObjectResponse(int serviceId, int dataId, boolean status) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onSetDataObjectResponse(serviceId, dataId, status);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}	
		}

		@Override
		public void onSubscribeResponse(int serviceId, int responseCode, boolean status, int dataId, int updateRate) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onSubscribeResponse(serviceId, responseCode, status, dataId, updateRate);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}
	}
	
	/**
	 * This interface implementation receives callbacks from MirrorLink server regarding the device manager service and manages these callbacks with 
	 * all registered clients
	 */
	public class DeviceInfoListener extends IDeviceInfoListener.Stub {

		/**
		 * Forwards device-info events with the same lock and per-listener isolation as
		 * CertificateListener.
		 */
		@Override
		public void onDeviceInfoChanged(Bundle deviceInfo) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onDeviceInfoChanged(deviceInfo);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}
	}
	
	/**
	 * This interface implementation receives callbacks from MirrorLink server regarding the device status service and manages these callbacks with 
	 * all registered clients
	 */
	public class DeviceStatusListener extends IDeviceStatusListener.Stub {

		/**
		 * Forwards device-status events with the same lock and per-listener isolation as
		 * CertificateListener.
		 */
		@Override
		public void onDriveModeChange(boolean isDriveModeActive) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onDriveModeChange(isDriveModeActive);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onMicrophoneStatusChanged(boolean isMicrophoneOn) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onMicrophoneStatusChanged(isMicrophoneOn);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onNightModeChanged(boolean isNightModeActive) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onNightModeChanged(isNightModeActive);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}
	}
	
	/**
	 * This interface implementation receives callbacks from MirrorLink server regarding the display manager service and manages these callbacks with 
	 * all registered clients
	 */
	public class DisplayListener extends IDisplayListener.Stub {

		/**
		 * Forwards display events with the same lock and per-listener isolation as
		 * CertificateListener.
		 */
		@Override
		public void onDisplayConfigurationChanged(Bundle configuration) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onDisplayConfigurationChanged(configuration);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onPixelFormatChanged(Bundle pixelFormat) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onPixelFormatChanged(pixelFormat);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}
	}

	/**
	 * This interface implementation receives callbacks from MirrorLink server regarding the event mapping service and manages these callbacks with 
	 * all registered clients
	 */
	public class EventMappingListener extends IEventMappingListener.Stub {

		/**
		 * Forwards event-mapping events with the same lock and per-listener isolation as
		 * CertificateListener.
		 */
		@Override
		public void onEventConfigurationChanged(Bundle configuration) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onEventConfigurationChanged(configuration);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}

		@Override
		public void onEventMappingChanged(Bundle mapping) throws RemoteException {
			synchronized (mListeners) {
				for (MirrorLinkListener listener : mListeners) {
					try {
						listener.onEventMappingChanged(mapping);
					} catch (Exception e) {
						LOG.e("Exception in listener: ", e);
					}
				}
			}
		}
	}
	
	/**
	 * This private class takes care of establishing the connection to the MirrorLink system and pass all informations to this main class
	 */
	private class MirrorLinkConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LOG.invocation();
			// Android delivers connection callbacks on the main thread. asInterface hands back the
			// local object for an in-process service and a binder proxy otherwise.
			onBoundToService(ICommonAPIService.Stub.asInterface(service));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LOG.invocation();
			// Android calls this when the service process stops, and the binding itself is kept.
			// If the service comes back, onServiceConnected runs again and onBoundToService
			// requests all managers afresh.
			onUnboundFromService();
		}
	}
}
