// Stand-in for the AliNN inference net: no native net is loaded in this build, so its handle is 0.
package com.taobao.android.alinnkit.core;

public class AliNNNet {
    public long getNativeNetPtr() {
        return 0L;
    }
}
