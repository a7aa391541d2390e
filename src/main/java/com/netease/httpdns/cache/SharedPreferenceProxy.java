/*
 * Chooses which SharedPreferences instance a store name maps to. A custom provider set through
 * setCustomerSp is asked first, and the app's private preferences file of that name is used when
 * no provider is set or it returns null.
 */
package com.netease.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceProxy {

    private static final int MAP_INIT_COUNT = 6;

    /**
     * 自定义的SharedPreference
     */
    private static ICustomerSp customerSP;
    private static final String CUSTOMER_SP = "customer_sp";

    /**
     * 从本地进程中获取SP
     *
     * @param context 上下文
     * @return SP
     */
    private static SharedPreferences getFromLocalProcess(Context context, String sp_name) {
        return context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
    }


    /**
     * Looked up on each call, so setting or clearing the provider takes effect on the next access.
     */
    public static SharedPreferences getSharedPreferences(Context context, String sp_name) {
        SharedPreferences sharedPreferences = null;
        if (customerSP != null) {
            sharedPreferences = customerSP.getCustomerSP(sp_name);// get sharePreference instance form customer.
        }

        if (sharedPreferences != null) {
            return sharedPreferences;
        }

        sharedPreferences = getFromLocalProcess(context, sp_name);

        return sharedPreferences;
    }

    /**
     * 通过该方法外界能设置自己的SP
     *
     * @param csp default is null.
     */
    public static void setCustomerSp(ICustomerSp csp) {
        customerSP = csp;
    }
}
