/*
 * Tracks whether the app is connected to a head unit, which needs both a MirrorLink session and an
 * SAI connection, each either real or mock. onCreate builds a main-thread handler and a background
 * handler thread. It then binds the proxy, watchdog and listeners on the background thread and
 * evaluates the status on the main thread. Bus and session listeners feed the synchronized
 * onConnectionStatusChanged(). That method starts or stops the SAI watchdog and tells subclasses
 * only when the combined state flips. onStop drops the listeners and onRestart adds them back.
 */
package com.vw.mirrorlink.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vw.mirrorlink.CommonApiProxy;
import com.vw.mirrorlink.mock.MockMirrorLinkSession;
import com.vw.mirrorlink.sai.BaseAsyncSaiEventBusListener;
import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.sai.SaiConnectionWatchdog;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.util.LogHelper;

public abstract class MirrorLinkActivity extends Activity {

	/**
	 * On the background handler this id binds the connections and then queues the same id to the
	 * UI handler, which evaluates the connection status.
	 */
	private static final int ACTION_BIND_CONNECTIONS=1;

	private static final LogHelper LOG=new LogHelper(MirrorLinkActivity.class);

	/**
	 * Written by bindConnections on the background thread and read on the main thread and in
	 * listener callbacks.
	 */
	private volatile CommonApiProxy mCommonApiProxy;

	/**
	 * The watchdog for the SAI connection, running while the MirrorLink session is established.
	 */
	private volatile SaiConnectionWatchdog mSaiWatchdog;

	/**
	 * Starts false and is reset to false by bindConnections; only onConnectionStatusChanged() sets
	 * it to the AND of both connection states.
	 */
	private volatile boolean mConnectedToHeadUnit;

	private SaiStatusUpdater mSaiStatusUpdater;

	private CommonApiListener mMlListener;

	/**
	 * Lets onConnectionStatusChanged() start the watchdog only between onResume and onPause,
	 * whichever thread it runs on.
	 */
	private volatile boolean mResumed;

	protected Handler mUiHandler;

	protected Handler mHandler;

	public CommonApiProxy getMirrorLinkCommonApiProxy() {
		return mCommonApiProxy;
	}

	/**
	 * Returns the cached flag; the live states are only logged, so the result reflects the last
	 * status evaluation.
	 */
	public final boolean isConnectedToHeadUnit() {
		LOG.invocation();
		LOG.v("- ML connected? ", MockMirrorLinkSession.isConnected() || mCommonApiProxy.isSessionEstablished());
		LOG.v("- SAI connected? ", SaiClient.getInstance()
				.isConnected() || SaiClient.getInstance()
				.getMockControl()
				.isConnected());
		LOG.v("- connected to head uni? ", mConnectedToHeadUnit);
		return mConnectedToHeadUnit;
	}

	public final boolean isMirrorLinkConnected() {
		LOG.v("- mock ML session connected? ", MockMirrorLinkSession.isConnected());
		LOG.v("- real ML session connected? ", mCommonApiProxy.isSessionEstablished());
		return MockMirrorLinkSession.isConnected() || mCommonApiProxy.isSessionEstablished();
	}

	public final boolean isSaiConnected() {
		LOG.v("- mock SAI session connected? ", SaiClient.getInstance()
				.getMockControl()
				.isConnected());
		LOG.v("- real SAI session connected? ", SaiClient.getInstance()
				.isConnected());
		return SaiClient.getInstance()
				.isConnected() || SaiClient.getInstance()
				.getMockControl()
				.isConnected();
	}

	/**
	 * Called only when the combined flag changes, with its new value, on the thread that triggered
	 * the evaluation.
	 */
	protected void onConnectionStatusChanged(boolean pIsConnected) {
		// derived classes may override
	}

	/**
	 * Receives every SAI bus event, after connection events have been evaluated.
	 */
	protected void onSaiEvent(TransmittingTerm.MirrorTrunk pTrunk, TransmittingTerm pTerm) {
		// derived classes may override
	}

	/**
	 * mHandler is used directly, so initHandlers must have run before this; onCreate calls both,
	 * in that order.
	 */
	protected void initConnections() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Binding runs on the background thread; the connection status is then evaluated
				// and onBindConnectionsFinished runs on the main thread.
				bindConnections();
				mUiHandler.post(new Runnable() {
					@Override
					public void run() {
						onConnectionStatusChanged();
						onBindConnectionsFinished();
					}
				});
			}
		});

	}

	/**
	 * The background thread's looper is quit in onDestroy through destroyBackgroundHandler.
	 */
	protected void initHandlers() {
		mUiHandler=new Handler(getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				return handleUIMessage(message.what, message);
			}
		});

		final HandlerThread backgroundThread=new HandlerThread("BackgroundThread");
		backgroundThread.start();
		mHandler=new Handler(backgroundThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				return handleBackgroundMessage(message.what, message);
			}
		});
	}

	public void sendMessage(int actionId, Bundle data) {
		sendMessage(actionId, mHandler, data);
	}

	public void sendUIMessage(int actionId, Bundle data) {
		sendMessage(actionId, mUiHandler, data);
	}

	public void sendMessage(int actionId) {
		sendMessage(actionId, mHandler, null);
	}

	public void sendUIMessage(int actionId) {
		sendMessage(actionId, mUiHandler, null);
	}

	private void sendMessage(int actionId, Handler handler, Bundle data) {
		// With data, the message carries the bundle in obj. Either way, the message is queued on
		// the handler's looper.
		if(data != null && !data.isEmpty()) {
			final Message msg=Message.obtain(handler, actionId, data);
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(actionId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandlers();
		initConnections();
	}

	/**
	 * Returns true for every id, unknown ones included, so the message counts as handled.
	 */
	protected boolean handleUIMessage(int actionId, Message message) {
		switch(actionId) {
		case (ACTION_BIND_CONNECTIONS):
			onConnectionStatusChanged();
			onBindConnectionsFinished();
			break;
		}
		return true;
	}

	protected boolean handleBackgroundMessage(int actionId, Message message) {
		switch(actionId) {
		case (ACTION_BIND_CONNECTIONS):
			bindConnections();
			sendUIMessage(ACTION_BIND_CONNECTIONS);
			break;
		}
		return true;
	}

	/**
	 * Each call replaces the proxy, watchdog and both listeners with new instances and registers
	 * the new listeners.
	 */
	public void bindConnections() {
		mCommonApiProxy=CommonApiProxy.bind(MirrorLinkActivity.this);
		mSaiWatchdog=new SaiConnectionWatchdog(SaiClient.getInstance(), getApplicationContext());
		mConnectedToHeadUnit=false;
		mSaiStatusUpdater=new SaiStatusUpdater();
		mMlListener=new CommonApiListener();
		registerConnections();
	}

	private void registerConnections() {
		SaiClient.getInstance()
				.getBus()
				.register(mSaiStatusUpdater);
		MockMirrorLinkSession.addListener(mMlListener);
		mCommonApiProxy.addMirrorLinkListener(mMlListener);
	}

	/**
	 * Runs on the main thread right after the first status evaluation that follows binding.
	 */
	protected void onBindConnectionsFinished() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed=true;
		// mCommonApiProxy and mSaiWatchdog are set by bindConnections on the background thread; if
		// binding has not finished yet, the status is evaluated once it has.
		if(mSaiWatchdog == null) {
			return;
		}
		// The watchdog is started only when a mock or real MirrorLink session exists.
		if(!MockMirrorLinkSession.isConnected() && !mCommonApiProxy.isSessionEstablished()) {
			LOG.w("MirrorLink is not connected - not starting SAI watchdog!");
		} else {
			mSaiWatchdog.start();
		}
		// catch the connection status change right at our first resume:
		onConnectionStatusChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed=false;
		if(mSaiWatchdog != null) {
			mSaiWatchdog.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The background looper is quit before the proxy is unbound.
		destroyBackgroundHandler();
		if(mCommonApiProxy!=null) {
			mCommonApiProxy.unbind();
		}
	}

	private void destroyBackgroundHandler() {
		if(mHandler!=null) {
			mHandler.getLooper().quit();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Between onStop and onRestart no listener updates the connection flag; onRestart re-adds
		// the same listener objects.
		destroyConnections();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		registerConnections();
	}

	protected void destroyConnections() {
		mCommonApiProxy.removeMirrorLinkListener(mMlListener);
		MockMirrorLinkSession.removeListener(mMlListener);
		SaiClient.getInstance()
				.getBus()
				.unregister(mSaiStatusUpdater);
	}

	/**
	 * Synchronized because it is reached from the main thread and from listener callbacks.
	 * Example: wasConnected is true, MirrorLink is still up and SAI drops, so the flag becomes
	 * false and onConnectionStatusChanged(false) fires once; a later event with the same states
	 * fires nothing.
	 */
	private synchronized void onConnectionStatusChanged() {
		LOG.invocation();
		final boolean wasConnected=mConnectedToHeadUnit;
		// first check if the MirrorLink session requires the SaiClient watchdog to run:
		final boolean mirrorLinkConnected=isMirrorLinkConnected();
		LOG.v("- ML connected? ", mirrorLinkConnected);
		if(mirrorLinkConnected) {
			if(mResumed && !mSaiWatchdog.isRunning()) {
				// usually already running, if the events order as we expect:
				mSaiWatchdog.start();
			}
		} else {
			// The watchdog is stopped whenever it is running.
			if(mSaiWatchdog.isRunning()) {
				mSaiWatchdog.stop();
			}
		}
		final boolean saiConnected=isSaiConnected();
		LOG.v("- SAI connected? ", saiConnected);
		mConnectedToHeadUnit=mirrorLinkConnected && saiConnected;
		LOG.v("- connected to head unit? ", mConnectedToHeadUnit);

		if(wasConnected != mConnectedToHeadUnit) {
			onConnectionStatusChanged(mConnectedToHeadUnit);
		}
	}

	/**
	 * The seven connection trunks below trigger a status evaluation, and every trunk, these
	 * included, is then passed to the activity's onSaiEvent.
	 */
	private class SaiStatusUpdater extends BaseAsyncSaiEventBusListener {
		@Override
		protected void onSaiEvent(TransmittingTerm.MirrorTrunk pTrunk, TransmittingTerm pTerm) {
			switch(pTrunk) {
			case CONNECTION_CLOSED:
			case CONNECTION_DATA_LOSS:
			case CONNECTION_ERROR:
			case CONNECTION_FAILED:
			case CONNECTION_RECONNECT:
			case CONNECTION_RECONNECT_SUCCESS:
			case CONNECTION_SUCCESS:
				onConnectionStatusChanged();
				break;
			default:
			}
			MirrorLinkActivity.this.onSaiEvent(pTrunk, pTerm);
		}
	}

	/**
	 * One instance is registered with both the mock session and the real proxy; the argument is
	 * ignored and both states are re-read.
	 */
	private class CommonApiListener extends CommonApiProxy.BaseMirrorLinkListener {
		@Override
		public void onMirrorLinkSessionChanged(boolean pArg0) {
			onConnectionStatusChanged();
		}
	}

}
