/*
 * Reports timings to the BridgeRegistry listeners as two string maps: a page map whose url key
 * names what was timed, and a cost map holding costTime in milliseconds.
 */
package com.quanoto.klweb.wv;

import android.os.SystemClock;

import java.util.HashMap;

import app.bridge.events.BridgeRegistry;

public class WebViewTracker {

    /**
     * startTime must come from SystemClock.uptimeMillis; for example, a start of 1000 read again
     * at 1350 reports "350".
     */
    public static void reportInitCost(long startTime) {
        HashMap<String, String> page = new HashMap<>();
        page.put("url", "WebView Init");
        HashMap<String, String> cost = new HashMap<>();
        cost.put("costTime", String.valueOf(SystemClock.uptimeMillis() - startTime));
        BridgeRegistry.INSTANCE.notifyListener(page, cost);
    }

    /**
     * The caller supplies an already measured cost, which is reported as is.
     */
    public static void reportUrlCost(String url, long costTime) {
        HashMap<String, String> page = new HashMap<>();
        page.put("url", url);
        HashMap<String, String> cost = new HashMap<>();
        cost.put("costTime", String.valueOf(costTime));
        BridgeRegistry.INSTANCE.notifyListener(page, cost);
    }

}
