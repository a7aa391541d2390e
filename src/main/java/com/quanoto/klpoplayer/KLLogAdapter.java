/*
 * Routes the pop-layer library's log calls to the debug console, but only while the debug activity
 * reports that debugging has started; otherwise the messages are dropped. Each message is printed
 * with a leading newline.
 */
package com.quanoto.klpoplayer;

import com.alibaba.poplayer.norm.ILogAdapter;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayerconsole.PopLayerConsole;
import com.alibaba.poplayerconsole.PopLayerDebugActivity;

public class KLLogAdapter implements ILogAdapter {
    @Override
    public void Loge(String logE) {
        if (PopLayerDebugActivity.isStartDebug()) {
            PopLayerConsole.print("\n" + logE, ConsoleLogger.Level.E);
        }
    }

    @Override
    public void Logi(String logI, Object... param) {
        if (PopLayerDebugActivity.isStartDebug()) {
            // The message is formatted only when arguments are given, so a message containing a
            // literal % and no arguments is printed as it is.
            if (param != null && param.length > 0) {
                PopLayerConsole.print(String.format("\n" + logI, param), ConsoleLogger.Level.I);
            } else {
                PopLayerConsole.print("\n" + logI, ConsoleLogger.Level.I);
            }
        }
    }
}
