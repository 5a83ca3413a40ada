/*
 * Tracks how many objects of each class are alive by counting onCreate and onDestroy calls in one
 * static map, guarded by synchronizing on that map. A Class argument is counted as that class
 * rather than as Class itself. No count goes below one: a destroy at a count of one or less
 * removes the entry, and a destroy for an unknown class is ignored.
 */
package com.vw.mirrorlink.util;

import java.util.HashMap;
import java.util.Map;

public final class InstanceCounter {

    private static final LogHelper LOG = new LogHelper(InstanceCounter.class);

    private static final Map<Class<?>, Integer> COUNTS = new HashMap<Class<?>, Integer>();

    public static void onCreate(Object pObject) {
        final Class<?> cls = getClass(pObject);
        LOG.v("onCreate ", cls.getCanonicalName());
        synchronized (COUNTS) {
            final Integer count = COUNTS.get(cls);
            if (count == null) {
                COUNTS.put(cls, 1);
            } else {
                COUNTS.put(cls, count + 1);
            }
        }
    }

    public static void onDestroy(Object pObject) {
        final Class<?> objectType = getClass(pObject);
        LOG.v("onDestroy ", objectType.getCanonicalName());
        synchronized (COUNTS) {
            final Integer count = COUNTS.get(objectType);
            if (count != null) {
                if (count <= 1) {
                    COUNTS.remove(objectType);
                }
                else COUNTS.put(objectType, count - 1);
            }
        }
    }

    /**
     * Logs each class still in the map at verbose level; classes whose count dropped to zero were
     * removed and don't appear.
     */
    public static void logAliveInstanceCounts() {
        synchronized (COUNTS) {
            LOG.v("Instance counts:");
            for (Map.Entry<Class<?>, Integer> entry : COUNTS.entrySet()) {
                LOG.v(entry.getKey().getCanonicalName(), ": ", entry.getValue());
            }
        }
    }

    /**
     * A null argument throws NullPointerException here, before any counting.
     */
    private static Class<?> getClass(Object pObject) {
        return pObject instanceof Class ? (Class<?>) pObject : pObject.getClass();
    }
}
