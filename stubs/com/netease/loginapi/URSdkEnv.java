// Stand-in for the NetEase URS account SDK facade (com.netease.loginapi). There is no account
// server: every request answers with an error through its callback.
package com.netease.loginapi;

import android.content.Context;

public class URSdkEnv {

    private final Context context;
    private final String product;

    public URSdkEnv(Context context, String product) {
        this.context = context;
        this.product = product;
    }

    public Context getContext() {
        return context;
    }

    public String getProduct() {
        return product;
    }
}
