/*
 * Picks a uniformly random element from a collection.
 */
package com.vw.mirrorlink.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtil {

    /**
     * Returns null for an empty collection, and copies a non-list collection into an ArrayList
     * first. Math.random() stays below 1, so for size 3 a draw of 0.99 gives floor(2.97) = 2, the
     * last valid index.
     */
    public static <T> T arbitrary(Collection<T> pCollection) {
        if (pCollection.isEmpty()) return null;
        final List<T> list = pCollection instanceof List ?
                (List<T>) pCollection : new ArrayList<T>(pCollection);
        final double random = Math.random();
        final double factor = list.size() * random;
        final int index = (int) Math.floor(factor);
        return list.get(index);
    }

    private CollectionUtil() {
    }
}
