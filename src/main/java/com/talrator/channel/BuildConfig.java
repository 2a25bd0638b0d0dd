package com.talrator.channel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    // This is driven by the build type.
    public static final String APPLICATION_ID = "com.belsaro.dinyan";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qudao1013";
    public static final int VERSION_CODE = 1000;
    public static final String VERSION_NAME = "v1.6.3";
}
