// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard;

import android.content.Context;
import android.os.Bundle;

public class JSEngine {

    private boolean mDisposed;

    /** Loads the engine's native library; there is none here, so this always fails. */
    public static void loadSo(Context context, Bundle options) throws Exception {
        throw new Exception("JSI engine library is not available on this host");
    }

    /** Only reached after a successful loadSo, which never happens here. */
    public static JSEngine createInstance(Context context, Bundle options) {
        throw new IllegalStateException("JSI engine library is not loaded");
    }

    public void setEnableStats(boolean enable) {
    }

    public JSContext createContext(String name) {
        return new JSContext(this);
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    public void dispose() {
        mDisposed = true;
    }
}
