// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron).
// A plain stand-in: a callback with no arguments and no result.
package com.alibaba.android.ultron.vfw.util;

public interface SimpleNullCallBack {

    void onCallBack();
}
