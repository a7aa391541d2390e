// Stand-in for the client settings of Alibaba's analytics (UT) SDK (com.alibaba.analytics.core):
// the SDK is never initialised here, so it has no app key and no context.
package com.alibaba.analytics.core;

import android.content.Context;

public class ClientVariables {

    private static final ClientVariables INSTANCE = new ClientVariables();

    private String appKey;
    private Context context;

    public static ClientVariables getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
