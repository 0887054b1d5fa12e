package com.ls.smartspeller.en;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ls.smartspeller.en";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "english";
    public static final int VERSION_CODE = 61;
    public static final String VERSION_NAME = "3.5.5";
}
