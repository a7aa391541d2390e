// Stand-in for the Agoo push SDK (com.taobao.agoo / com.taobao.accs / org.android.agoo), a push
// channel of the maker. No channel connects: nothing registers, nothing is reported.
package com.taobao.accs.utl;

import android.content.Context;

public final class OrangeAdapter {

    private OrangeAdapter() {
    }

    /** The channel's registration id: none, nothing registered. */
    public static String getRegId(Context context) {
        return null;
    }
}
