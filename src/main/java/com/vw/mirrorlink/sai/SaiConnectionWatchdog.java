/*
 * Keeps the SAI client connected from a background thread: every 20 seconds it checks isConnected
 * and calls connect when needed. stop clears the flag and interrupts the thread, and the exiting
 * thread shuts the client down. start and stop are synchronized, and the flag doubles as the
 * running state.
 */
package com.vw.mirrorlink.sai;

import android.content.Context;

import com.vw.mirrorlink.util.LogHelper;

import de.tellero.sai.client.SAIConfiguration;

public class SaiConnectionWatchdog {
    private static final LogHelper LOG              = new LogHelper(SaiConnectionWatchdog.class);
    private static final long CHECK_INTERVAL = 20000; //  20 seconds

    private volatile boolean mShouldBeConnected;
    private volatile Thread mThread;
    private final Context mContext;
    private final SaiClient mSai;

    public SaiConnectionWatchdog(SaiClient pSai, Context pContext) {
        mSai = pSai;
        // Only the application context is kept, and it is passed to every connect.
        mContext = pContext.getApplicationContext();
        mShouldBeConnected = false;
    }

    public synchronized void start() {
        LOG.invocation();

        if(mShouldBeConnected) {
            LOG.v("- already running, nothing to do");

        } else {
            LOG.v("- spawning new thread");

            mShouldBeConnected = true;
            mThread = new Thread(new Runner());
            mThread.start();
        }
    }

    public synchronized void stop() {
        LOG.invocation();

        if(!mShouldBeConnected) {
            LOG.v("- not running, nothing to do");

        } else {
            LOG.v("- terminating thread");

            mShouldBeConnected = false;
            mThread.interrupt();
        }
    }

    public synchronized boolean isRunning() {
        return mShouldBeConnected;
    }

    public SaiClient getSaiClient() {
        return mSai;
    }

    protected void setSaiConfiguration(SAIConfiguration saiConfiguration) {
        mSai.setSaiConfiguration(saiConfiguration);
    }


    private void checkConnection() {
        if(!mSai.isConnected()) {
            LOG.v("connecting");
            mSai.connect(mContext);
        }
    }

    private void sleep() {
        // An interruption is logged and swallowed, so the loop re-checks its condition at once
        // instead of ending the thread through an exception.
        try {
            Thread.sleep(CHECK_INTERVAL);
        } catch(InterruptedException e) {
            LOG.i("- interrupted!");
        }
    }

    private class Runner implements Runnable {
        @Override
        public void run() {
            LOG.v("Runner.run");

            try {
                // The identity check lets a stale thread exit. If stop is followed quickly by
                // start, the old thread wakes, sees a newer mThread and leaves the loop.
                while(mShouldBeConnected && mThread == Thread.currentThread()) {
                    checkConnection();
                    sleep();
                }

            } finally {
                // Only the thread that is still current shuts the client down. A stale thread left
                // over from an earlier start and stop cycle skips this, so it cannot tear down the
                // connection a newer thread manages.
                if(mThread == Thread.currentThread()) {
                    LOG.v("left watchdog loop, shutting SAI connection down");
                    mSai.shutdown();
                }
            }
        }
    }
}
