/*
 * Application lifecycle callback that logs each lifecycle step, but only for activities whose
 * runtime class is exactly the class given at construction. Every callback compares
 * pActivity.getClass() with the stored class using ==, so subclasses and other activities are
 * ignored. On a match it calls invocation() on a LogHelper created for that class. It takes effect
 * only once it is registered through Application.registerActivityLifecycleCallbacks.
 */
package com.vw.mirrorlink.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    private final Class<?> mClass;
    private final LogHelper mLog;

    public ActivityLifecycleLogger(Class<?> pClass) {
        mClass = pClass;
        mLog = new LogHelper(pClass);
    }

    @Override
    public void onActivityCreated(Activity pActivity, Bundle pSavedInstanceState) {
        if (pActivity.getClass() == mClass) mLog.invocation();
    }

    @Override
    public void onActivityStarted(Activity pActivity) {
        if (pActivity.getClass() == mClass) mLog.invocation();
    }

    @Override
    public void onActivityResumed(Activity pActivity) {
        if (pActivity.getClass() == mClass) mLog.invocation();
    }

    @Override
    public void onActivityPaused(Activity pActivity) {
        if (pActivity.getClass() == mClass) mLog.invocation();
    }

    @Override
    public void onActivityStopped(Activity pActivity) {
        if (pActivity.getClass() == mClass) mLog.invocation();
    }

    @Override
    public void onActivitySaveInstanceState(Activity pActivity, Bundle pOutState) {
        if (pActivity.getClass() == mClass) mLog.invocation();
    }

    @Override
    public void onActivityDestroyed(Activity pActivity) {
        if (pActivity.getClass() == mClass) mLog.invocation();
    }
}
