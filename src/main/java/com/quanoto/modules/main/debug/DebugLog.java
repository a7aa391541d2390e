package com.quanoto.modules.main.debug;

import com.quanoto.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's debug trace: lines are kept (tag and message) until dump() hands them to the log.
 */
public class DebugLog {
    private static final List<String> lines = new ArrayList<>();

    public static synchronized void log(String tag, String msg) {
        lines.add(tag + ": " + msg);
    }

    public static synchronized void dump() {
        for (String line : lines) {
            LogUtils.debug(line);
        }
        lines.clear();
    }
}
