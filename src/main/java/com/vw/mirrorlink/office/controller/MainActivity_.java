/*
 * Wraps MainActivity so that the application object is injected before its onCreate, the main
 * layout is set right after it, and onAfterViews runs whenever a layout is installed. Each
 * setContentView variant forwards to the base first, so the views exist when onAfterViews looks
 * them up. logSaiStatusDelayed is moved off the calling thread and deferred.
 */
package com.vw.mirrorlink.office.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;

import org.androidannotations.api.BackgroundExecutor;

public final class MainActivity_ extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mApp is set before MainActivity.onCreate uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    private void init_(Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the manifest's application class is
        // OfficeApplication.
        mApp = ((OfficeApplication) getApplication());
    }

    private void afterSetContentView_() {
        // Runs once per setContentView call, so installing a second layout triggers it again.
        onAfterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    @Override
    public void logSaiStatusDelayed(final int pRepetitions) {
        // Runs on the background executor one second after the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000, "") {

            @Override
            public void execute() {
                try {
                    // The qualified super call reaches MainActivity's own body. Calling
                    // logSaiStatusDelayed unqualified would re-enter this override and queue the
                    // work again.
                    MainActivity_.super.logSaiStatusDelayed(pRepetitions);
                } catch (Throwable e) {
                    // A failure thrown on the worker thread goes to the process-wide handler
                    // instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
