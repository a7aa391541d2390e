/*
 * Forwards web page lifecycle and page properties to PageTracker. trackLifecycle and trackPageView
 * start tracking and record the page's statistic id, trackWebPageProperties fills in URL-based
 * properties only where the UT tracker has none yet, trackNativeWebView labels the web view type
 * on an activity, and trackPageExit ends the page.
 */
package com.quanoto.klweb.util;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVWebView;

import androidx.lifecycle.LifecycleOwner;

import com.quanoto.modules.webview.QuanotoWebview;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import app.track2.PageTracker;

import fragment.TrackablePage;

public class WebViewTrackUtil {
    public static void trackLifecycle(LifecycleOwner lifecycleOwner, TrackablePage newPageUTModel) {
        PageTracker.onPageCreated(lifecycleOwner, newPageUTModel);
    }

    public static void trackPageView(final TrackablePage newPageUTModel) {
        // Starts the page view before its properties are updated.
        PageTracker.onDotPageStarted(newPageUTModel);

        String pageId2 = newPageUTModel.getStatisticPageID();
        Map<String, String> extras = new HashMap<>(3);
        // The statistic page id is recorded under _webview_url.
        extras.put("_webview_url", pageId2);
        PageTracker.updatePageProperties(newPageUTModel, extras);
    }

    /**
     * Adds _h5url and pageId only where the tracker has no value yet, so values set earlier are
     * kept; nothing is sent when both keys exist, and any exception is swallowed.
     */
    public static void trackWebPageProperties(Object pageProperties, TrackablePage newPageUTModel) {
        try {
            String url = newPageUTModel.getStatisticPageID();
            String pageId = "";
            try {
                Uri uri = Uri.parse(url);
                // pageId keeps scheme, host and path and drops query and fragment; a null host is
                // joined as the text "null", and if parsing throws, pageId stays empty.
                pageId = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (Exception e) {
            }

            Map<String, String> oldProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(pageProperties);
            Map<String, String> newProperties = new HashMap<>(2);
            if (oldProperties == null || !oldProperties.containsKey("_h5url")) {
                newProperties.put("_h5url", url);
            }
            if (oldProperties == null || !oldProperties.containsKey("pageId")) {
                newProperties.put("pageId", pageId);
            }
            if (!newProperties.isEmpty()) {
                PageTracker.updatePageProperties(pageProperties, newProperties);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same web view classification as H5PerformanceUtil.getWebViewTypeInfo, with the page
     * view type fixed to native_with_aplus; the properties are set on the activity.
     */
    public static void trackNativeWebView(Activity activity, Object view) {
        if (view == null) {
            return;
        }

        String pageViewType = "native_with_aplus";
        String webViewType = "unknown";
        if (view instanceof WVUCWebView) {
            webViewType = WebView.getCoreType() == 3 ? "windvane_ucwebview_u4" : "windvane_ucwebview_system";
        } else if (view instanceof WVWebView) {
            webViewType = "windvane_webview_system";
        } else if (view instanceof QuanotoWebview) {
            webViewType = "webview_system";
        }

        Map<String, String> params = new HashMap<>(2);
        params.put("quanoto_webview_type", webViewType);
        params.put("quanoto_pageview_type", pageViewType);

        PageTracker.updatePageProperties(activity, params);
    }

    public static void trackPageExit(Object object) {
        PageTracker.onPageEnd(object);
    }
}
