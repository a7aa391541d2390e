/*
 * Installs a window-insets listener on a view only when Utils.isLollipop() reports true; otherwise
 * the call does nothing, so callers need no version check of their own.
 */
package com.taobao.taopai.business.util;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.util.Utils;

public class ViewCompat {

    static {
        ReportUtil.addClassCallTime(-130458581);
    }

    public static void setOnApplyWindowInsetsListener(View v, View.OnApplyWindowInsetsListener listener) {
        if (Utils.isLollipop()) {
            v.setOnApplyWindowInsetsListener(listener);
        }
    }
}
