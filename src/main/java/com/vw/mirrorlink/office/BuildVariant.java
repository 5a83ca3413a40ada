/*
 * Compile-time switches for internal testing and Japan distraction tests, both set to off.
 */
package com.vw.mirrorlink.office;

public interface BuildVariant {

    public static final boolean INTERNAL_TESTING = false;

    public static final boolean JAPAN_DISTRACTION_TESTS = false;
}
