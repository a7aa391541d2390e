// Stand-in for the DinamicX template engine's log helper: writes to logcat.
package com.taobao.android.dinamicx.log;

import android.util.Log;

public class DXLog {
    public static void print(String msg) {
        Log.d("DinamicX", String.valueOf(msg));
    }
}
