// Stand-in for the AliNN inference kit's base of its nets (com.taobao.android.alinnkit.net).
package com.taobao.android.alinnkit.net;

public abstract class AliNNKitBaseNet {

    public abstract void release();
}
