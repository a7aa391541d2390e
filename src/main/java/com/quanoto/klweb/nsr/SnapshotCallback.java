/*
 * Exposes onDomLoaded to page JavaScript. When the DOM loads, it looks up the page's NSRContext.
 * If the page was first shown from a cached snapshot, it injects the fresh HTML by calling
 * window.__klaLoadBody__. Otherwise it tells the page to go ahead with true.
 */
package com.quanoto.klweb.nsr;

import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONException;

import java.io.Serializable;

import app.log.KLog;

import app.log2.ErrorReporter;

import app.prefetch.H5Prefetcher;

import task.TaskExecutor;

public class SnapshotCallback implements Serializable {
    private IWVWebView webView;
    public SnapshotCallback(IWVWebView webView) {
        this.webView = webView;
    }

    /**
     * Falls back to calling __klaLoadBody__(null, false) when the HTML or its embedded script
     * block is missing.
     */
    private void loadBody(IWVWebView webView, String html) {
        String jScode = "window.__klaLoadBody__(null, false);";
        if (html == null) {
            KLog.debug("KLWeb", "SnapshotCallback", "remote html is null");
        } else {
            int scriptStart = html.indexOf("<script id=\"klaNodeBodyScript\">");
            int scriptEnd = html.indexOf("\"klaNodeBodyScriptEnd\";</script>");
            String script = "";
            // 31 is the length of the opening script tag
            if (scriptStart > 0 && scriptEnd > 0 && scriptEnd > (scriptStart += 31)) {
                script = html.substring(scriptStart, scriptEnd);
            }
            if (TextUtils.isEmpty(script)) {
                KLog.debug("KLWeb", "SnapshotCallback", "refresh script not found");
            } else {
                KLog.debug("KLWeb", "SnapshotCallback", "evaluate js to refresh");
                // The HTML is escaped here because it is pasted into a double-quoted JavaScript
                // string literal.
                html = regularizeHtml(html);
                jScode = script + ";window.__klaLoadBody__(\"" + html + "\", false);";
            }
        }
        webView.evaluateJavascript(jScode);
    }

    private String regularizeHtml(String html) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // stay single. For example, a"b becomes a\"b.
        return html.replace("\n","").replace("\r","").replace("\\","\\\\").replace("\"","\\\"");
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void onDomLoaded() throws JSONException, NumberFormatException {
        // The work is posted to TaskExecutor. There, getResponseString may block for up to 2
        // seconds, and any error is reported instead of being thrown to the JavaScript caller.
        TaskExecutor.getInstance().post(() -> {
            try {
                if (webView != null) {
                    NSRContext context = H5Prefetcher.getNsrContext(webView.getUrl());
                    if (context != null && context.isCacheLoaded()) {
                        KLog.debug("KLWeb", "SnapshotCallback", "load body to refresh");
                        loadBody(webView, context.getResponseString());
                    } else {
                        KLog.debug("KLWeb", "SnapshotCallback", "snapshot not loaded, notify h5 true");
                        webView.evaluateJavascript("window.__klaLoadBody__(null, true);");
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.upload(e);
            }
        });
    }

}
