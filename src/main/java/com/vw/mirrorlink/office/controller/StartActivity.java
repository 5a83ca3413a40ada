/*
 * Shows a start screen and, after a three second delay on the main looper, opens MainActivity_ and
 * finishes itself. If MainActivity is already active, it finishes at once and starts nothing. Any
 * launch still pending is removed in onDestroy, so leaving early does not open the main screen.
 */
package com.vw.mirrorlink.office.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;

@EActivity(R.layout.activity_start)
public class StartActivity extends Activity {

    private Handler mHandlerStartMain;
    
    @ViewById(R.id.image_start)
    protected ImageView mImageStart;
    
    @App
    protected OfficeApplication mOfficeApplication;

    private static final boolean SHOW_DEVELOPER_CONTROLS = false;

    private static final int TIME_DELAY = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // No Handler is created on this path, so mHandlerStartMain stays null and onDestroy must
        // check for it.
        if (MainActivity.isActive()) {
            finish();
        }
        else {
            // A dedicated Handler is used so that its pending callbacks can be removed in onDestroy().
            mHandlerStartMain = new Handler(Looper.getMainLooper());
            mHandlerStartMain.postDelayed(new Runnable() {

                @Override
                public void run() {
                    createMainActivity();
                }
            }, TIME_DELAY);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        initDummy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reinflates the start layout so it picks up the resources for the new configuration.
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandlerStartMain != null) {
        	//use null token to remove all callbacks and messages from queue
            mHandlerStartMain.removeCallbacksAndMessages(null);
        }
    }

    private void createMainActivity() {
        // Extras from the launching intent are copied so the main activity receives the same data.
        Intent intent = new Intent(this, MainActivity_.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing here keeps the start screen out of the back stack once the main activity is
        // shown.
        finish();
    }

    private void initDummy() {
    }
}
