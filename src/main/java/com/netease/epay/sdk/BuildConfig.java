package com.netease.epay.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.netease.epay.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 17;
    public static final String VERSION_NAME = "android2.8.0";
    public static final String urlPrefix = "https://epay.163.com/sdk_api/v1/";
    public static final boolean LOG_DEBUG = false;
    public static final boolean MOCK_DEBUG = false;
}
