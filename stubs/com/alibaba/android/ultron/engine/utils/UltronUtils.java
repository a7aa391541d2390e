// Stand-in for the utilities of the Ultron dynamic-page engine SDK
// (com.alibaba.android.ultron.engine.utils). A plain stand-in: the SDK's expression engine is
// not here, so no filter expression is evaluated and no condition is ever met.
package com.alibaba.android.ultron.engine.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class UltronUtils {

    private UltronUtils() {
    }

    /** Whether the filter expression holds for data; without the expression engine, never. */
    public static boolean isMeetCondition(Context context, String filter, JSONObject data) {
        return false;
    }
}
