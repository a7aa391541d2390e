// Stand-in for the Alipay UI kit's event helper (com.alipay.user.mobile.ui.widget): the kit wraps item
// click listeners for its click tracking; there is no tracking here, so the listener is handed back.
package com.alipay.user.mobile.ui.widget;

import android.widget.AdapterView;

public final class APViewEventHelper {

    private APViewEventHelper() {
    }

    public static AdapterView.OnItemClickListener wrapItemClickListener(AdapterView.OnItemClickListener listener) {
        return listener;
    }
}
