// Stand-in for the logger of the Alipay code (ma) SDK, which is not served: hands on to android.util.Log.
package com.alipay.ma;

import android.util.Log;

public class MaLogger {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
