// Stand-in for the PopLayer SDK's debug screen (com.alibaba.poplayerconsole.PopLayerDebugActivity).
// There is no debug screen, so debugging is never started.
package com.alibaba.poplayerconsole;

public final class PopLayerDebugActivity {

    private PopLayerDebugActivity() {
    }

    public static boolean isStartDebug() {
        return false;
    }
}
