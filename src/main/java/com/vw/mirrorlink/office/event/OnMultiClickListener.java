package com.vw.mirrorlink.office.event;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on only the first tap of a quick series, so a double tap opens one
 * dialog. A tap counts as part of a series when it follows the previous tap within
 * MIN_CLICK_INTERVAL ms.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;

    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSingleClick(View pView);

    @Override
    public final void onClick(View pView) {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - mLastClickTime;
        mLastClickTime = now;
        if (elapsed >= MIN_CLICK_INTERVAL) {
            onSingleClick(pView);
        }
    }
}
