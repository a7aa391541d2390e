// Stand-in for the PopLayer SDK's debug-info formatter (com.alibaba.poplayer.factory.view.base.debug.DebugUtil).
package com.alibaba.poplayer.factory.view.base.debug;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public final class DebugUtil {

    private DebugUtil() {
    }

    /** Appends "key: value" and a line break, each part styled with its span when given. */
    public static void addInfo(SpannableStringBuilder ssb, String key, String value, Object keySpan, Object valueSpan) {
        if (ssb == null) {
            return;
        }
        int start = ssb.length();
        ssb.append(key == null ? "" : key);
        if (keySpan != null) {
            ssb.setSpan(keySpan, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(": ");
        start = ssb.length();
        ssb.append(value == null ? "null" : value);
        if (valueSpan != null) {
            ssb.setSpan(valueSpan, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append('\n');
    }
}
