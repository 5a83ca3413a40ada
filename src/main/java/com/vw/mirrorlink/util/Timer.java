/*
 * Measures wall-clock time from construction. Each log() reports through the given LogHelper at
 * verbose level the entry number, the milliseconds since the previous log() (or since construction
 * for the first one) and the running total.
 */
package com.vw.mirrorlink.util;

/**
 * Simple profiling and debugging class. Logs operation durations.
 */
public class Timer {
    private final String mLabel;
    private final LogHelper mLog;
    private final long mStart;
    private long mLastLog;
    private int mLogCount;

    public Timer(String pLabel, LogHelper pLogHelper) {
        mLabel = pLabel;
        mLog = pLogHelper;
        mStart = System.currentTimeMillis();
        mLastLog = mStart;
        mLogCount = 1;
    }

    /**
     * Synchronized so that concurrent callers get distinct counts and each interval is measured
     * from the call before it.
     */
    public synchronized void log() {
        long now = System.currentTimeMillis();
        mLog.v(
                mLabel + " - log #", mLogCount, " after interval of ", (now - mLastLog), "ms (",
                (now - mStart), "ms in total)");
        mLastLog = now;
        ++mLogCount;
    }

    public synchronized int getLogCount() {
        return mLogCount;
    }

    public synchronized long getLastLog() {
        return mLastLog;
    }

    public long getStart() {
        return mStart;
    }

    public String getLabel() {
        return mLabel;
    }

    public LogHelper getLogHelper() {
        return mLog;
    }
}
