// Stand-in for the Agoo push SDK (com.taobao.agoo / com.taobao.accs / org.android.agoo), a push
// channel of the maker. No channel connects: nothing registers, nothing is reported.
// The letter names are those the app's code calls.
package org.android.agoo.common;

import android.content.Context;

public final class Config {

    private Config() {
    }

    /** The channel's device id: none, nothing registered. */
    public static String e(Context context) {
        return null;
    }

    /** The alias kept by the channel: none. */
    public static String f(Context context) {
        return null;
    }
}
