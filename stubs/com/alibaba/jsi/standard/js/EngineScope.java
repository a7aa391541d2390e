// Stand-in for the JSI JavaScript engine (com.alibaba.jsi.standard), which is not served: its native
// engine library cannot load on this host, so JSEngine.loadSo fails and callers take their degrade path.
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

/** Marks the span in which the calling thread uses the engine; exit ends it (nothing to lock here). */
public class EngineScope {

    public EngineScope(JSEngine engine) {
    }

    public void exit() {
    }
}
