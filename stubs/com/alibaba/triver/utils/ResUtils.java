// Stand-in for the Triver mini-app engine's resource helper (com.alibaba.triver.utils); the engine is
// not in this build, so it keeps no local resources of any app and there are none to delete.
package com.alibaba.triver.utils;

import android.content.Context;

public class ResUtils {
    public static void deleteApp(Context context, String appId) {
    }
}
