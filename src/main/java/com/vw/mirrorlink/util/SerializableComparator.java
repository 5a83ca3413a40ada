/*
 * Joins Comparator and Serializable into one type for comparators that must be serializable.
 */
package com.vw.mirrorlink.util;

import java.io.Serializable;
import java.util.Comparator;

public interface SerializableComparator<T> extends Comparator<T>, Serializable {

}
