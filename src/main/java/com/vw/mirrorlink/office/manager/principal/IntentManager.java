package com.vw.mirrorlink.office.manager.principal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands locations to other apps on the phone, used when no car is connected.
 */
public class IntentManager {

    private final Activity mActivity;

    public IntentManager(Activity pActivity) {
        mActivity = pActivity;
    }

    /**
     * Opens the position in a maps app through a geo: view intent.
     */
    public void startGeoIntent(double pLat, double pLng) {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + pLat + "," + pLng)));
    }
}
