// Stand-in for the initializer of the TLog remote-log SDK (com.taobao.tao.log); never initialised.
package com.taobao.tao.log;

public class TLogInitializer {

    public static final int STATE_NONE = 0;
    public static final int STATE_INITED = 2;

    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public int getInitState() {
        return STATE_NONE;
    }
}
