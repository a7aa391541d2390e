// Stand-in for the Taobao ACCS push channel SDK's entry point. There is no push server here: no channel
// is opened, so a bind never completes and a registered listener hears nothing; no app key is configured.
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsAbstractDataListener;

public class ACCSManager {

    public static void registerDataListener(Context context, String serviceId, AccsAbstractDataListener listener) {
    }

    public static void unRegisterDataListener(Context context, String serviceId) {
    }

    public static void bindService(Context context, String serviceId) {
    }

    public static void unbindService(Context context, String serviceId) {
    }

    public static String[] getAppkey(Context context) {
        return new String[0];
    }
}
