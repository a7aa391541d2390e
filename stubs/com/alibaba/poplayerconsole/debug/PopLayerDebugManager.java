// Stand-in for the PopLayer SDK's debug bridge plugin (com.alibaba.poplayerconsole.debug.PopLayerDebugManager),
// registered with WindVane as "WVEvneLorManager". No debug actions exist, so it answers none.
package com.alibaba.poplayerconsole.debug;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class PopLayerDebugManager extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
