// Stand-in for the Orange remote-configuration SDK (com.taobao.orange). No server is asked:
// every value is the caller's default, listeners are kept and never called.
package com.taobao.orange;

public final class OConstant {

    private OConstant() {
    }

    public enum ENV {
        ONLINE, PREPARE, TEST
    }

    public enum UPDMODE {
        O_XMD, O_ALL, O_EVENT
    }
}
