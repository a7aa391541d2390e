/*
 * Static wrapper that passes a native library name straight to System.loadLibrary and lets any
 * UnsatisfiedLinkError reach the caller.
 */
package com.taobao.taopai.engine;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LibraryLoader {
    static {
        ReportUtil.addClassCallTime(-1344295897);
    }

    public static void loadLibrary(String name) throws UnsatisfiedLinkError {
        System.loadLibrary(name);
    }
}
