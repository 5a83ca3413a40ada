/*
 * Wraps StartActivity: it injects OfficeApplication into mOfficeApplication before the base
 * onCreate, then installs activity_start and binds mImageStart after every setContentView variant.
 * Because of this order, mImageStart is still unset while the base onCreate runs.
 */
package com.vw.mirrorlink.office.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;

public final class StartActivity_ extends StartActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Setting the layout here, after the base onCreate, is what first binds mImageStart.
        setContentView(R.layout.activity_start);
    }

    private void init_(Bundle savedInstanceState) {
        mOfficeApplication = ((OfficeApplication) getApplication());
    }

    private void afterSetContentView_() {
        // Bound again each time a layout is set, so onConfigurationChanged rebinds the new view.
        mImageStart = ((ImageView) findViewById(R.id.image_start));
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
}
