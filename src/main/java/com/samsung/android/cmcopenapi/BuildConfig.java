package com.samsung.android.cmcopenapi;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.samsung.android.cmcopenapi";
    public static final boolean DEBUG = true;
    public static final String BUILD_TYPE = "debug";
}
