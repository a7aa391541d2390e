/*
 * Holds the single process-wide LoginApi, created on the first init call with a non-null context
 * and guarded by a double-checked lock on a volatile field.
 */
package com.netease.loginapi;

import android.content.Context;

public class LoginApiHolder {
    private static volatile LoginApi instance = null;

    public static LoginApi getInstance() {
        return instance;
    }

    /**
     * LoginConfig reaches its preferences through getInstance, which returns null until this has
     * run. A product already stored is kept rather than replaced.
     */
    public static LoginApi init(Context context, String product) {
        if (context == null)
            return null;
        if (instance != null)
            return instance;
        synchronized (LoginApiHolder.class) {
            if (instance == null)
                instance = new LoginApiImpl(context.getApplicationContext());
            // set product
            if (LoginConfig.getProduct() == null)
                LoginConfig.setProduct(product);
            LoginConfig.isIdMissing();
            return instance;
        }
    }

}
