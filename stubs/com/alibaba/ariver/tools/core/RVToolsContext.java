// Stand-in for the state of the Ariver engine's IDE debugging tool RVTools
// (com.alibaba.ariver.tools.core), as its manager hands it out: whether the tool is linked to the
// IDE (network mode) or works offline.
package com.alibaba.ariver.tools.core;

public class RVToolsContext {

    private final boolean netWorkMode;

    public RVToolsContext(boolean netWorkMode) {
        this.netWorkMode = netWorkMode;
    }

    /** True when the tool reports to the IDE over its link; false offline. */
    public boolean isNetWorkMode() {
        return netWorkMode;
    }
}
