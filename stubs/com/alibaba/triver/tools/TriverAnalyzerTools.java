// Stand-in for the Triver tools' entry (com.alibaba.triver.tools): the information of the mini app that
// runs on a page; no mini-app engine runs in this build, so there is none (null).
package com.alibaba.triver.tools;

import android.app.Activity;

import java.util.HashMap;

public final class TriverAnalyzerTools {
    private TriverAnalyzerTools() {
    }

    public static HashMap<String, String> getAppInfo(Activity activity) {
        return null;
    }
}
