package com.vw.mirrorlink;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * On a phone the app's process holds one LocalBroadcastManager for its one application. Robolectric
 * makes a new application for every test in the same JVM, and the support library's singleton would
 * keep delivering to the receivers of the earlier tests' applications. This shadow gives each
 * application its own.
 */
@Implements(value = LocalBroadcastManager.class, isInAndroidSdk = false)
public class ShadowFreshLocalBroadcastManager {

    @Implementation
    protected static LocalBroadcastManager getInstance(Context pContext) {
        LocalBroadcastManager current = ReflectionHelpers.getStaticField(LocalBroadcastManager.class, "mInstance");
        if (current != null && ReflectionHelpers.getField(current, "mAppContext") != pContext.getApplicationContext()) {
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        }
        return reflector(Real.class).getInstance(pContext);
    }

    @ForType(LocalBroadcastManager.class)
    interface Real {
        @Static
        @Direct
        LocalBroadcastManager getInstance(Context pContext);
    }
}
