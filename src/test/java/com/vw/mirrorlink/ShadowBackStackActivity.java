package com.vw.mirrorlink;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Android's Activity.onBackPressed first pops the fragment back stack and finishes the activity
 * only when there is nothing to pop; Robolectric's activity shadow always finishes it. This shadow
 * pops first, as Android does.
 */
@Implements(Activity.class)
public class ShadowBackStackActivity extends ShadowActivity {
    @RealObject private Activity mRealActivity;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragments = mRealActivity.getFragmentManager();
        if (!fragments.isStateSaved() && fragments.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }
}
