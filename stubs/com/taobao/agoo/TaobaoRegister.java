// Stand-in for the Agoo push SDK (com.taobao.agoo / com.taobao.accs / org.android.agoo), a push
// channel of the maker. No channel connects: nothing registers, nothing is reported.
package com.taobao.agoo;

import android.content.Context;

public final class TaobaoRegister {

    private TaobaoRegister() {
    }

    /** Never registered: there is no push channel here. */
    public static boolean isRegisterSuccess() {
        return false;
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push channel not available");
        }
    }

    public static void removeAlias(Context context, ICallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push channel not available");
        }
    }

    public static void clickMessage(Context context, String messageId, String extData, int evokeFlag, long lastActiveTime) {
    }

    public static void exposureMessage(Context context, String messageId, String extData) {
    }

    public static void dismissMessage(Context context, String messageId, String extData) {
    }
}
