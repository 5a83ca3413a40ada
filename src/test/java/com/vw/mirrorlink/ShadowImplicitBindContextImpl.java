package com.vw.mirrorlink;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android lets an app that targets an SDK below 21 (as this one does) bind a service by an implicit
 * intent, as CommonApiProxy does; Robolectric's ContextImpl shadow refuses one whatever the target.
 * This shadow keeps the check only for apps that target 21 or later.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowImplicitBindContextImpl extends ShadowContextImpl {
    @RealObject private Context mRealContext;

    @Override
    protected void validateServiceIntent(Intent intent) {
        if (mRealContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(intent);
        }
    }
}
