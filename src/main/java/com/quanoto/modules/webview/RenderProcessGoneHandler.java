/*
 * Recovers a WebView after its renderer process dies by reloading it, up to a limit inside a time
 * window, and reports each event to monitoring. crashCount counts recoveries; each recovery
 * schedules a reload 200 ms later on the main looper and restarts a 20-second timer that resets
 * the count. The sixth event inside that window is reported with willCrash set and returns false,
 * which the platform treats as not handled. Returning true tells the WebView the loss was handled.
 */
package com.quanoto.modules.webview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import app.util.AppContextHolder;
import lifecycle.LifecycleContext;

import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * RenderProcessGone处理器
 */
public class RenderProcessGoneHandler {

    /**
     * Recoveries since the last reset; stays between 0 and 5.
     */
    public int crashCount = 0;
    public Handler handler;
    /**
     * Kept in one field so removeCallbacks can cancel the previously posted reset before a new one
     * is posted.
     */
    public final Runnable resetCrashRunnable = () -> resetCrashCount();

    /**
     * 当webview进程真正出现异常时候回调
     */
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // RenderProcessGoneDetail's methods need API 26; on older releases nothing happens and
        // false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("KLRenderProcessGone", "onRenderProcessGone webview:" + webView + ", crash:" + renderProcessGoneDetail.didCrash() + ", priority:" + renderProcessGoneDetail.rendererPriorityAtExit());
            if (crashCount < 5) {
                if (webView != null) {
                    crashCount++;
                    reportRenderProcessGone(webView.getUrl(), webView.getClass().getName(), false, crashCount, renderProcessGoneDetail.didCrash(), renderProcessGoneDetail.rendererPriorityAtExit());
                    if (handler == null) {
                        // Created lazily on the main looper, so both the reload and the reset run
                        // on the UI thread.
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.postDelayed(() -> reloadWebView(webView), 200);
                    // Cancel then repost keeps the reset 20 seconds after the latest recovery:
                    // events at 0 s and 15 s clear the count at 35 s, not at 20 s.
                    handler.removeCallbacks(resetCrashRunnable);
                    handler.postDelayed(resetCrashRunnable, 20 * 1000);
                    return true;
                } else {
                    Log.e("KLRenderProcessGone", "onRenderProcessGone - WebView is null");
                    return false;
                }
            } else {
                // The count is 5 here; it is reported as is and then cleared, so the next event
                // starts a fresh run of recoveries.
                reportRenderProcessGone(webView.getUrl(), webView.getClass().getName(), true, crashCount, renderProcessGoneDetail.didCrash(), renderProcessGoneDetail.rendererPriorityAtExit());
                crashCount = 0;
                Log.e("KLRenderProcessGone", "onRenderProcessGone webview:" + webView.getClass().getSimpleName() + ", crash:" + renderProcessGoneDetail.didCrash(), new Throwable());
                return false;
            }
        }
        return false;
    }

    private void resetCrashCount() {
        Log.e("KLRenderProcessGone", "crash count reset - " + crashCount);
        crashCount = 0;
    }

    public static void reloadWebView(WebView webView) {
        try {
            // A WebView that tracks its lifecycle is reloaded only while alive, so a delayed
            // reload after the page closed is skipped.
            if (webView instanceof LifecycleContext) {
                if (((LifecycleContext) webView).isAlive()) {
                    webView.reload();
                }
            } else {
                webView.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRenderProcessGone(String url, String fromWebViewClass, boolean willCrash, int crashCount, boolean crashException, int priority) {
        // crashException and priority go to the monitor as separate arguments, not in this map.
        final Map<String, String> fields = new HashMap<>(5);
        fields.put("url", url);
        fields.put("fromWebViewClass", fromWebViewClass);
        fields.put("willCrash", willCrash ? "1" : "0");
        fields.put("crashCount", String.valueOf(crashCount));
        TrackHelper.sendMonitorWithExt(AppContextHolder.context, "WebView", "renderProcessGoneTriggerCrash", fromWebViewClass, String.valueOf(crashException), String.valueOf(priority),
                fields, false);
    }
}
