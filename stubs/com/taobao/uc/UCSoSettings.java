// Stand-in for the UC core download settings of the Taobao UC wrapper (com.taobao.uc), which is
// not served: the addresses are kept, nothing is downloaded (the system WebView renders).
package com.taobao.uc;

public final class UCSoSettings {

    private static final UCSoSettings INSTANCE = new UCSoSettings();

    public String UC_CORE_URL_64;
    public String UC_CORE_URL_32;
    public String UC_CORE_URL_DEBUG_64;
    public String UC_CORE_URL_DEBUG_32;

    public static UCSoSettings getInstance() {
        return INSTANCE;
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        UC_CORE_URL_64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        UC_CORE_URL_32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        UC_CORE_URL_DEBUG_64 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        UC_CORE_URL_DEBUG_32 = url;
        return this;
    }
}
