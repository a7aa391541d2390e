package com.netease.epay.sdk.klvc;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean
            .parseBoolean("false");
    public static final String APPLICATION_ID = "com.netease.epay.sdk.klvc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 71;
    public static final String VERSION_NAME = "android6.5.0";
    public static final String QUANOTO_BALANCE_LIST_URL="https://wallet.example/h5/shop/balance/list/index.htm";
    public static final String QUANOTO_ORDER_LIST_URL="https://wallet.example/h5/shop/trade/list/index.htm";
    public static final String QUANOTO_QUOTA_URL="https://quota.example/a/ebj/h5/app/learnMore.html";
}
