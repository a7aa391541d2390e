// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import java.util.Locale;

public class DataProvider {

    private Context context;
    private Locale currentLanguage;
    private boolean taobaoApp;
    private boolean useSeparateThreadPool;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Locale getCurrentLanguage() {
        return currentLanguage != null ? currentLanguage : Locale.getDefault();
    }

    public void setCurrentLanguage(Locale locale) {
        this.currentLanguage = locale;
    }

    public boolean isTaobaoApp() {
        return taobaoApp;
    }

    public void setUseSeparateThreadPool(boolean use) {
        this.useSeparateThreadPool = use;
    }
}
