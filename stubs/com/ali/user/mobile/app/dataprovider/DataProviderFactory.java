// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

public final class DataProviderFactory {

    private static volatile DataProvider sDataProvider = new DataProvider();

    private DataProviderFactory() {
    }

    public static void setDataProvider(DataProvider provider) {
        if (provider != null) {
            sDataProvider = provider;
        }
    }

    public static DataProvider getDataProvider() {
        return sDataProvider;
    }

    public static Context getApplicationContext() {
        return sDataProvider.getContext();
    }
}
