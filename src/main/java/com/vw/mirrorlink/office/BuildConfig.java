package com.vw.mirrorlink.office;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
