/*
 * Schedules itself on a Handler as a repeating Runnable and reports progress to a listener until
 * the accumulated delay reaches an end value. setTimer stores the start, end and step; start()
 * resets the counters and posts the first run. Each run() then either reports and re-posts through
 * goNext, or reports a final status. finish() only changes the status, so the stop is noticed on
 * the next scheduled run.
 */
package com.vw.mirrorlink.office.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Handler;

public class ExtendedTimer implements Runnable
{
  private long mIncrementByMillis;
  
  private long delayStartInMillis;
  
  private long delayEndInMillis;
  
  private volatile long mCurrentDelay;
  
  private volatile long mTimePassed;
  
  private final int mFragmentId;
  
  private final String mFragmentTag;
  
  private final Handler mHandler;
  
  private final FragmentManager mManager;
  
  private Fragment mFragment;
  
  private volatile Status mStatus;
  
  private volatile int mTimes;
  
  private OnTimerCheckStatusListener mListener;
  
  public enum Status
  {
    RUNNING,  CANCELLED,  FINISHED;
  }
  
  public interface OnTimerCheckStatusListener
  {
    void onCheckCurrentTimerStatus(int fragmentId, Fragment fragment, Status status, int times, long currentDelay);
  }
  
  private ExtendedTimer(FragmentManager pManager, Handler pHandler, int pFragmentId, String aFragmentTag)
  {
    mFragmentId = pFragmentId;
    mFragmentTag = aFragmentTag;
    mStatus = Status.FINISHED;
    mHandler = pHandler;
    mManager = pManager;
  }
  
  public static ExtendedTimer create(FragmentManager pManager, Handler pHandler, int pFragmentId, String aFragmentTag)
  {
    return new ExtendedTimer(pManager, pHandler, pFragmentId, aFragmentTag);
  }
  
  public void setOnTimerCheckStatusListener(OnTimerCheckStatusListener pLister)
  {
    mListener = pLister;
  }
  
  public void setTimer(long pDelayEndInMilis)
  {
    setTimer(0L, pDelayEndInMilis, 0L);
  }
  
  public void setTimer(long pDelayEndInMilis, long pDelayCountByInMilis)
  {
    setTimer(0L, pDelayEndInMilis, pDelayCountByInMilis);
  }
  
  public void setTimer(long pDelayStartInMilis, long pDelayEndInMilis, long pDelayIncrementByInMilis)
  {
    delayStartInMillis = (pDelayStartInMilis > -1L ? pDelayStartInMilis : 0L);
    delayEndInMillis = (pDelayEndInMilis > -1L ? pDelayEndInMilis : 0L);
    // A non-positive step falls back to end minus start, using the raw arguments. For example,
    // setTimer(5000) gives start 0, end 5000 and step 5000, so a single step reaches the end.
    mIncrementByMillis = (pDelayIncrementByInMilis > 0L ? pDelayIncrementByInMilis : pDelayEndInMilis - pDelayStartInMilis);
  }
  
  private void goNext()
  {
    mTimePassed += mCurrentDelay;
    // The first post waits the start delay and later posts wait the step. Passed time lags one run
    // behind, because the delay added is the one just waited.
    mCurrentDelay = (mTimes == 0 ? delayStartInMillis : mIncrementByMillis);
    mHandler.postDelayed(this, mCurrentDelay);
  }
  
  public boolean hasNext()
  {
    return mTimePassed < delayEndInMillis;
  }
  
  private synchronized void sendStatus(Status pStatus)
  {
    mStatus = pStatus;
    sendStatusToListener(pStatus);
  }
  
  private void sendStatusToListener(Status pStatus)
  {
    if (mFragment == null) {
      mFragment = mManager.findFragmentByTag(mFragmentTag);
    }
    // Nothing is reported while no time has passed, which hides the first run or two after
    // start().
    if ((mListener != null) && (mTimePassed > 0L)) {
      mListener.onCheckCurrentTimerStatus(mFragmentId, mFragment, pStatus, mTimes, mCurrentDelay);
    }
  }
  
  public void run()
  {
    mTimes += 1;
    switch (mStatus)
    {
    case RUNNING: 
      if (hasNext())
      {
        sendStatus(Status.RUNNING);
        goNext();
      }
      else
      {
        sendStatus(Status.FINISHED);
      }
      break;
    case CANCELLED: 
    case FINISHED: 
      // After finish(), a timer still inside its start delay keeps going and reports RUNNING
      // without changing its status. Otherwise the current status is reported once and nothing is
      // re-posted.
      if ((mTimePassed <= delayStartInMillis) && (hasNext()))
      {
        sendStatusToListener(Status.RUNNING);
        goNext();
      }
      else
      {
        sendStatus(mStatus);
      }
      break;
    }
  }
  
  public void start()
  {
    reset();
    goNext();
  }
  
  private void reset()
  {
    mTimes = 0;
    mTimePassed = 0L;
    mCurrentDelay = 0L;
    mStatus = Status.RUNNING;
  }
  
  public void finish()
  {
    mStatus = Status.CANCELLED;
  }
}
