/*
 * Collects H5 page timing for a web view and reports it as in-process broadcasts and, when a
 * marker file enables it, as a log entry and an on-screen text overlay. Page events enter through
 * broadcastPageStatus, which may pause the view, stamps the event time into a map kept on the
 * view's tag, and broadcasts the status. evaluateTiming and evaluateTiming2 read
 * window.performance.timing by JavaScript and hand the string to the broadcast senders, which
 * merge it into the same map through reportPerformanceData. For a UC view, T1 and T2 are read by
 * reflection, and a missing T2 defers the report through two delayed steps before the overlay is
 * drawn; drawing the overlay clears the tag so the next report starts a new map.
 */
package com.quanoto.klweb.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.taobao.windvane.extra.performance.WVH5PPManager;
import android.taobao.windvane.extra.performance.WVPagePerformance;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVWebView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanoto.klweb.R;
import com.quanoto.modules.webview.QuanotoWebview;
import com.uc.webview.export.WebView;

import app.util.StringHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Debug helpers for H5 page timing. They collect timestamps in a map stored on the web view's tag,
 * log them and show them as an overlay, and send in-process "com.quanoto.action.h5status"
 * broadcasts.
 */
public class H5PerformanceUtil {
    // Debug switches, enabled by marker files on the device
    public static final boolean pauseOnFspSwitch = new File("/data/local/tmp/", ".onelink_pause_webview_when_page_fsp_switcher").exists();
    /**
     * Being static final, these are evaluated once when the class initializes, so creating or
     * deleting a marker file takes effect only after the process restarts.
     */
    public static final boolean pauseOnFinishedSwitch = new File("/data/local/tmp/", ".onelink_pause_webview_when_page_finished_switcher").exists();
    /**
     * Gates reportPerformanceData and markPageTime; without this file no timing map is built,
     * nothing is logged and no overlay is shown, while broadcasts still go out.
     */
    public static final boolean performanceSwitch = new File("/data/local/tmp/", ".onelink_webview_performance_switcher").exists();

    /**
     * Merges a JSON object of name-to-long pairs into the view's timing map, creating the map on
     * first use, then logs it and draws the overlay. When fetchUcTiming defers, this returns
     * without logging and the delayed UC steps finish the report. A null data string reports only
     * marks already in the map.
     */
    public static void reportPerformanceData(Object o, String data) {
        if (performanceSwitch && o instanceof View) {
            View view = (View) o;
            // The tag holds the same map that markPageTime fills; the unchecked cast throws
            // ClassCastException if another type was stored under this id.
            HashMap<String, Long> map = (HashMap<String, Long>) view.getTag(R.id.tag_w3c_performance_timing);
            if (map == null) {
                map = new HashMap<>();
                view.setTag(R.id.tag_w3c_performance_timing, map);
            }
            if (data != null) {
                // The anonymous TypeReference subclass keeps the generic type Map<String, Long> at
                // runtime so fastjson parses the values as Long.
                Type type = new TypeReference<Map<String, Long>>() {
                }.getType();
                Map<String, Long> m = JSON.parseObject(data, type);
                // Parsed keys overwrite existing ones, so a second report replaces earlier values
                // such as fetchStart.
                map.putAll(m);
            }
            // True means a delayed UC chain now owns the report; returning here stops a partial
            // overlay being drawn, which would also clear the map the chain still writes to.
            if (fetchUcTiming(o, map)) {
                return;
            }
            Log.e("OneLink.Performance", "\n" + JSON.toJSONString(map, true));
            showPerformanceOverlay(o, map);
        }
    }

    /**
     * Records only the three page events, as wall-clock milliseconds in the shared map; a repeat
     * of the same event overwrites its earlier time. These marks are later subtracted from
     * performance.timing values, which are also epoch milliseconds.
     */
    public static void markPageTime(Object o, String event) {
        if (performanceSwitch && ("onPageFinished".equals(event) || "onPageStarted".equals(event) || "onPageFirstScreenPaint".equals(event)) && o instanceof View) {
            View view = (View) o;
            HashMap<String, Long> map = (HashMap<String, Long>) view.getTag(R.id.tag_w3c_performance_timing);
            if (map == null) {
                map = new HashMap<>();
                view.setTag(R.id.tag_w3c_performance_timing, map);
            }
            map.put(event, System.currentTimeMillis());
        }
    }

    // Returns true when UC T2 is not available yet and the report is deferred
    public static boolean fetchUcTiming(Object o, HashMap<String, Long> map) {
        // Only WVUCWebView instances get UC timing; any other object returns false so the caller
        // reports at once.
        if (o instanceof WVUCWebView) {
            WVH5PPManager ppManager = ((WVUCWebView) o).wvh5PPManager;
            try {
                // The performance object is read from a private field; if that field is absent,
                // the exception is caught below and false is returned, so the report goes ahead
                // without UC values.
                Field field = WVH5PPManager.class.getDeclaredField("pagePerformance");
                field.setAccessible(true);
                WVPagePerformance pagePerformance = (WVPagePerformance) field.get(ppManager);
                long t1 = pagePerformance.getH5_PP_T1();
                // When the performance object has no T1 yet, the manager's own h5_PP_T1 field is
                // tried; a failure there is ignored and T1 stays 0.
                if (t1 == 0) {
                    try {
                        field = WVH5PPManager.class.getDeclaredField("h5_PP_T1");
                        field.setAccessible(true);
                        t1 = field.getLong(ppManager);
                    } catch (Exception e) {
                    }
                }

                // A 0 is stored on purpose: retryT1Timing treats a stored 0 as the sign to read T1
                // again.
                map.put("onUCT1", t1);
                long t2 = pagePerformance.getH5_PP_T2();
                // A T2 of 0 means it has not been recorded yet; the retry is posted to the view's
                // message queue 5000 ms later and the caller is told to defer.
                if (t2 == 0) {
                    ((WVUCWebView) o).postDelayed(() -> retryT1Timing(map, pagePerformance, ppManager, o), 5000);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Second step of the deferred UC report. It re-reads T1 only if 0 was stored, through the same
     * two sources as fetchUcTiming, then pauses and resumes the view and posts finishT2Timing 1000
     * ms later. If the pause or resume throws, it returns early, so finishT2Timing never runs and
     * no overlay is shown for this report.
     */
    public static void retryT1Timing(HashMap<String, Long> map, WVPagePerformance data, WVH5PPManager ppManager, Object o) {
        try {
            // The null check comes first because comparing a null Long with 0 would unbox and
            // throw.
            if (map.containsKey("onUCT1") && map.get("onUCT1") != null && map.get("onUCT1") == 0) {
                try {
                    long t1 = data.getH5_PP_T1();
                    if (t1 == 0) {
                        Field field = WVH5PPManager.class.getDeclaredField("h5_PP_T1");
                        field.setAccessible(true);
                        t1 = field.getLong(ppManager);
                    }
                    map.put("onUCT1", t1);
                } catch (Exception e) {
                }
            }
            ((WVUCWebView) o).onPause();
            ((WVUCWebView) o).onResume();
        } catch (Exception e) {
            // Returning here skips the final step, leaving the map on the view tag uncleared.
            e.printStackTrace();
            return;
        }

        ((WVUCWebView) o).postDelayed(() -> finishT2Timing(data, map, o), 1000);
    }

    /**
     * Final step of the deferred UC report: it stores T2 even if it is still 0, adds the kernel's
     * T2 duration when the view has one, then logs and shows the overlay.
     */
    public static void finishT2Timing(WVPagePerformance data, HashMap<String, Long> map, Object o) {
        long t2 = data.getH5_PP_T2();
        map.put("onUCT2", t2);
        String t2Value = ((WVUCWebView) o).wpData.t2;
        // The duration arrives as text; a non-numeric value makes Double.valueOf throw, and this
        // method has no catch.
        Double t2duration = StringHelper.isNotEmpty(t2Value) ? Double.valueOf(t2Value) : null;
        if (t2duration != null) {
            // The fraction is dropped, so "1234.7" is stored as 1234.
            map.put("UC.T2Duration", t2duration.longValue());
        }
        Log.e("OneLink.Performance", "\n" + JSON.toJSONString(map, true));
        showPerformanceOverlay(o, map);
    }

    /**
     * Sets the trace tag that broadcastPageStatus, evaluateTiming and evaluateTiming2 require
     * before doing anything, and the page view type that getWebViewTypeInfo reports.
     */
    public static void markNativeView(Object o) {
        if (o instanceof View) {
            View v = (View) o;
            v.setTag(R.id.tag_pageview_type, "native_with_aplus");
            v.setTag(R.id.tag_trace_page_view, "true");
        }
    }

    /**
     * Returns null for null, otherwise a two-entry map. The page view type comes from the view tag
     * when it is a String and is "unknown" otherwise. The web view type is chosen by the first
     * matching instanceof check in the order shown, with "unknown" for any other class.
     */
    public static Map<String, String> getWebViewTypeInfo(Object o) {
        if (o == null) {
            return null;
        }

        String pageViewType = "unknown";
        if (o instanceof View) {
            Object pageViewTypeObj = ((View) o).getTag(R.id.tag_pageview_type);
            if (pageViewTypeObj instanceof String) {
                pageViewType = (String) pageViewTypeObj;
            }
        }

        String webViewType = "unknown";

        Map<String, String> info = new HashMap<>(2);
        if (o instanceof WVUCWebView) {
            // A core type of 3 gives the u4 label; any other value gives the system label.
            webViewType = WebView.getCoreType() == 3 ? "windvane_ucwebview_u4" : "windvane_ucwebview_system";
        } else if (o instanceof WVWebView) {
            webViewType = "windvane_webview_system";
        } else if (o instanceof QuanotoWebview) {
            webViewType = "webview_system";
        }
        info.put("quanoto_webview_type", webViewType);
        info.put("quanoto_pageview_type", pageViewType);
        return info;
    }

    /**
     * Long-click handler installed only on the overlay TextView, which makes the cast safe. It
     * copies the overlay text to the clipboard, shows a toast, hides the overlay and returns true
     * so the long click counts as handled.
     */
    public static boolean copyPerformanceData(View overlay) {
        ClipboardManager cm = (ClipboardManager) overlay.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("H5性能数据", ((TextView) overlay).getText());
        cm.setPrimaryClip(clip);
        Toast.makeText(overlay.getContext(), "性能数据已复制到剪贴板", Toast.LENGTH_SHORT).show();
        overlay.setVisibility(View.GONE);
        return true;
    }

    /**
     * Looks up the overlay by id from the root view; if none is found, or it is not a TextView,
     * this returns without clearing the tag, so the map keeps collecting. Each derived line below
     * appears only when both of its keys are present; with fetchStart 1000 and responseStart 1150
     * the first-byte line reads 150.
     */
    public static void showPerformanceOverlay(Object o, HashMap<String, Long> map) {
        View view = ((View) o).getRootView().findViewById(R.id.web_timing_overlay);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView overlay = (TextView) view;
        StringBuilder builder = new StringBuilder();
        builder.append("\n\nWebView类型：\n");
        builder.append(o.getClass().getName());
        if (o instanceof WVUCWebView) {
            builder.append("\n\n页面url：\n");
            builder.append(((WVUCWebView) o).getUrl());
        } else if (o instanceof WVWebView) {
            builder.append("\n\n页面url：\n");
            builder.append(((WVWebView) o).getUrl());
        } else if (o instanceof QuanotoWebview) {
            builder.append("\n\n页面url：\n");
            builder.append(((QuanotoWebview) o).getUrl());
        }
        builder.append("\n\nW3C性能模型：");
        builder.append(JSON.toJSONString(map, true));
        builder.append("\n\n");
        // The onPage marks come from markPageTime, while fetchStart and the other W3C keys come
        // from the page's performance.timing; both are epoch milliseconds, so they can be
        // subtracted.
        if (map.get("onPageFinished") != null && map.get("onPageStarted") != null) {
            builder.append("客户端侧H5加载完成时间 onPageFinished-onPageStarted=");
            builder.append(map.get("onPageFinished") - map.get("onPageStarted"));
            builder.append("\n");
        }
        if (map.get("onPageFirstScreenPaint") != null && map.get("onPageStarted") != null) {
            builder.append("客户端侧H5链路首屏可视时间 onPageFirstScreenPaint-onPageStarted=");
            builder.append(map.get("onPageFirstScreenPaint") - map.get("onPageStarted"));
            builder.append("\n");
        }

        if (map.get("onPageFirstScreenPaint") != null && map.get("fetchStart") != null) {
            builder.append("H5侧首屏可视时间 onPageFirstScreenPaint-fetchStart=");
            builder.append(map.get("onPageFirstScreenPaint") - map.get("fetchStart"));
            builder.append("\n");
        }
        if (map.get("domainLookupEnd") != null && map.get("domainLookupStart") != null) {
            builder.append("DNS解析时间 domainLookupEnd-domainLookupStart=");
            builder.append(map.get("domainLookupEnd") - map.get("domainLookupStart"));
            builder.append("\n");
        }

        if (map.get("connectEnd") != null && map.get("connectStart") != null) {
            builder.append("TCP建连时间 connectEnd-connectStart=");
            builder.append(map.get("connectEnd") - map.get("connectStart"));
            builder.append("\n");
        }

        if (map.get("responseStart") != null && map.get("requestStart") != null) {
            builder.append("DOM请求首字节耗时(TTFB) responseStart-requestStart=");
            builder.append(map.get("responseStart") - map.get("requestStart"));
            builder.append("\n");
        }

        if (map.get("responseEnd") != null && map.get("responseStart") != null) {
            builder.append("DOM请求数据传输耗时 responseEnd-responseStart=");
            builder.append(map.get("responseEnd") - map.get("responseStart"));
            builder.append("\n");
        }

        if (map.get("responseEnd") != null && map.get("requestStart") != null) {
            builder.append("DOM请求完整耗时 responseEnd-requestStart=");
            builder.append(map.get("responseEnd") - map.get("requestStart"));
            builder.append("\n");
        }

        // The same responseStart minus fetchStart difference is printed again below under the
        // UC.T0 label.
        if (map.get("responseStart") != null && map.get("fetchStart") != null) {
            builder.append("页面加载首字节耗时 responseStart-fetchStart=");
            builder.append(map.get("responseStart") - map.get("fetchStart"));
            builder.append("\n");
        }
        if (map.get("domLoading") != null && map.get("fetchStart") != null) {
            builder.append("白屏时间 domLoading-fetchStart=");
            builder.append(map.get("domLoading") - map.get("fetchStart"));
            builder.append("\n");
        }

        if (map.get("domInteractive") != null && map.get("responseEnd") != null) {
            builder.append("DOM解析时间 domInteractive-responseEnd=");
            builder.append(map.get("domInteractive") - map.get("responseEnd"));
            builder.append("\n");
        }
        if (map.get("domInteractive") != null && map.get("fetchStart") != null) {
            builder.append("DOM可交互时间 domInteractive-fetchStart=");
            builder.append(map.get("domInteractive") - map.get("fetchStart"));
            builder.append("\n");
        }
        if (map.get("domComplete") != null && map.get("fetchStart") != null) {
            builder.append("DOM完成时间 domComplete-fetchStart=");
            builder.append(map.get("domComplete") - map.get("fetchStart"));
            builder.append("\n");
        }

        if (map.get("responseStart") != null && map.get("fetchStart") != null) {
            builder.append("UC.T0时间(收到Http Head的时间点) responseStart-fetchStart=");
            builder.append(map.get("responseStart") - map.get("fetchStart"));
            builder.append("\n");
        }
        if (map.get("onUCT1") != null && map.get("fetchStart") != null) {
            builder.append("UC.T1时间(首屏有内容显示的时间点) onUCT1-fetchStart=");
            builder.append(map.get("onUCT1") - map.get("fetchStart"));
            builder.append("\n");
        }
        if (map.get("onUCT2") != null && map.get("fetchStart") != null) {
            builder.append("UC.T2时间(首屏全部显示出来的时间点) onUCT2-fetchStart=");
            builder.append(map.get("onUCT2") - map.get("fetchStart"));
            builder.append("\n");
        }
        // T2Duration is a length of time rather than a timestamp, so it is printed as is.
        if (map.get("UC.T2Duration") != null) {
            builder.append("UC.T2内核回调时间(从navigationStart开始) T2Duration=");
            builder.append(map.get("UC.T2Duration"));
            builder.append("\n");
        }
        if (map.get("navigationStart") != null && map.get("fetchStart") != null) {
            builder.append("偏移时间 fetchStart-navigationStart=");
            builder.append(map.get("fetchStart") - map.get("navigationStart"));
            builder.append("\n");
        }
        // Removed before sorting so a duration is not ordered among the timestamps.
        map.remove("UC.T2Duration");

        // The remaining entries are listed in time order, e.g. navigationStart 1000, fetchStart
        // 1003 and onPageStarted 1010 appear in that order.
        List<Map.Entry<String, Long>> entryList = new ArrayList<>(map.entrySet());
        Collections.sort(entryList, H5PerformanceUtil::compareByValue);
        builder.append("\n").append("W3C性能时间排序:\n").append(JSON.toJSONString(entryList, true)).append("\n");

        overlay.setVisibility(View.VISIBLE);
        overlay.setMovementMethod(ScrollingMovementMethod.getInstance());
        overlay.setTextColor(Color.parseColor("#FFFFFF"));
        // ARGB color with alpha BB, so the red backing is partly see-through over the page.
        overlay.setBackgroundColor(Color.parseColor("#BBFF0000"));
        overlay.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        overlay.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        overlay.setOnLongClickListener(H5PerformanceUtil::copyPerformanceData);
        // After the text is set, the map is detached from the view, so the next report starts
        // fresh while the overlay keeps the old text until then.
        overlay.setText(builder.toString());
        ((View) o).setTag(R.id.tag_w3c_performance_timing, null);
    }

    /**
     * Orders entries by ascending value; Long.compare avoids the overflow a subtraction could
     * give.
     */
    public static int compareByValue(Map.Entry entry, Map.Entry entry1) {
        return Long.compare((Long) entry.getValue(), (Long) entry1.getValue());
    }

    /**
     * Receives the result of evaluateJavascript, which is a JSON string literal: the object text
     * in surrounding quotes with its inner quotes escaped.
     */
    public static void sendPerformanceBroadcast(WebView webView, String url, String page, String event, Context context, String data) {
        try {
            // More than two characters are needed so something remains after the two surrounding
            // quotes are stripped.
            if (StringHelper.isNotEmpty(data) && data.length() > 2) {
                // Drops the outer quotes and turns each backslash-quote back into a quote, so
                // "{\"fetchStart\":1000}" becomes {"fetchStart":1000}; other escapes are left
                // unchanged.
                data = data.substring(1, data.length() - 1).replaceAll("\\\\\"", "\"");
                // Merging runs before the broadcast; if parsing throws, the catch below also skips
                // the broadcast.
                reportPerformanceData(webView, data);

                // The identity is fixed to onPagePerformance, and the data extra carries the
                // unescaped JSON.
                Intent uiStatusIntent = new Intent("com.quanoto.action.h5status");
                uiStatusIntent.putExtra("url", url);
                uiStatusIntent.putExtra("page", page);
                uiStatusIntent.putExtra("identity", "onPagePerformance");
                uiStatusIntent.putExtra("data", data);
                uiStatusIntent.putExtra("referrer", event);

                Map<String, String> webViewTypeInfo = H5PerformanceUtil.getWebViewTypeInfo(webView);
                if (webViewTypeInfo != null && webViewTypeInfo.size() > 0) {
                    uiStatusIntent.putExtra("webview", webViewTypeInfo.get("quanoto_webview_type"));
                    uiStatusIntent.putExtra("pageview", webViewTypeInfo.get("quanoto_pageview_type"));
                }
                // LocalBroadcastManager delivers only to receivers registered in this process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(uiStatusIntent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as sendPerformanceBroadcast, for the platform android.webkit.WebView used by
     * evaluateTiming.
     */
    public static void sendPerformanceBroadcast2(android.webkit.WebView webView, String url, String page, String event, Context context, String data) {
        try {
            if (StringHelper.isNotEmpty(data) && data.length() > 2) {
                data = data.substring(1, data.length() - 1).replaceAll("\\\\\"", "\"");
                reportPerformanceData(webView, data);

                Intent uiStatusIntent = new Intent("com.quanoto.action.h5status");
                uiStatusIntent.putExtra("url", url);
                uiStatusIntent.putExtra("page", page);
                uiStatusIntent.putExtra("identity", "onPagePerformance");
                uiStatusIntent.putExtra("data", data);
                uiStatusIntent.putExtra("referrer", event);

                Map<String, String> webViewTypeInfo = H5PerformanceUtil.getWebViewTypeInfo(webView);
                if (webViewTypeInfo != null && webViewTypeInfo.size() > 0) {
                    uiStatusIntent.putExtra("webview", webViewTypeInfo.get("quanoto_webview_type"));
                    uiStatusIntent.putExtra("pageview", webViewTypeInfo.get("quanoto_pageview_type"));
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(uiStatusIntent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls onPause on the three known view types when the matching marker switch is on and the
     * identity matches; other view types keep running, and nothing here resumes the view.
     */
    public static void pauseOnPageEvent(Object view, String identity) {
        try {
            if (pauseOnFspSwitch && "onPageFirstScreenPaint".equals(identity)) {
                if (view instanceof WVUCWebView) {
                    ((WVUCWebView) view).onPause();
                } else if (view instanceof WVWebView) {
                    ((WVWebView) view).onPause();
                } else if (view instanceof QuanotoWebview) {
                    ((QuanotoWebview) view).onPause();
                }
            }
            if (pauseOnFinishedSwitch && "onPageFinished".equals(identity)) {
                if (view instanceof WVUCWebView) {
                    ((WVUCWebView) view).onPause();
                } else if (view instanceof WVWebView) {
                    ((WVWebView) view).onPause();
                } else if (view instanceof QuanotoWebview) {
                    ((QuanotoWebview) view).onPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for the UC export WebView. It needs the trace tag on the view. Page is the activity
     * class name and referrer the launching intent's data URI; both stay null for a non-Activity
     * context.
     */
    public static void evaluateTiming2(Context context, WebView view, String identity) {
        if (identity == null || context == null || view == null) {
            return;
        }

        Object tag = view.getTag(R.id.tag_trace_page_view);
        if (tag == null) {
            return;
        }
        try {
            String page = null;
            String referrer = null;
            if (context instanceof Activity) {
                Intent intent = ((Activity) context).getIntent();
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        referrer = data.toString();
                    }
                }

                page = ((Activity) context).getClass().getName();
            }

            // The callback runs later and is given the application context rather than the
            // caller's context.
            Context appContext = context.getApplicationContext();
            final String finalPage = page;
            final String finalReferrer = referrer;
            // The sender's parameters receive, in order, identity, page and referrer, so the
            // broadcast's url extra holds the identity and its referrer extra holds the intent
            // data URI.
            view.evaluateJavascript("JSON.stringify(window.performance.timing)", (s) -> sendPerformanceBroadcast(view, identity, finalPage, finalReferrer, appContext, s));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as evaluateTiming2 for the platform android.webkit.WebView, with the result going to
     * sendPerformanceBroadcast2.
     */
    public static void evaluateTiming(Context context, android.webkit.WebView view, String identity) {
        if (identity == null || context == null || view == null) {
            return;
        }

        Object tag = view.getTag(R.id.tag_trace_page_view);
        if (tag == null) {
            return;
        }
        try {
            String page = null;
            String referrer = null;
            if (context instanceof Activity) {
                Intent intent = ((Activity) context).getIntent();
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        referrer = data.toString();
                    }
                }

                page = ((Activity) context).getClass().getName();
            }

            Context appContext = context.getApplicationContext();
            final String finalPage = page;
            final String finalReferrer = referrer;

            view.evaluateJavascript("JSON.stringify(window.performance.timing)", (s) -> sendPerformanceBroadcast2(view, identity, finalPage, finalReferrer, appContext, s));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a url and a context. A View without the trace tag is skipped, but a non-View object
     * passes this check. The pause check and the time mark run before the broadcast, so they still
     * take effect if building or sending the broadcast throws.
     */
    public static void broadcastPageStatus(Context context, Object object, String identity, String url, String redirectUrl) {
        if (url == null || context == null) {
            return;
        }

        if (object instanceof View) {
            Object tag = ((View) object).getTag(R.id.tag_trace_page_view);
            if (tag == null) {
                return;
            }
        }
        pauseOnPageEvent(object, identity);
        markPageTime(object, identity);
        try {
            Intent uiStatusIntent = new Intent("com.quanoto.action.h5status");
            uiStatusIntent.putExtra("url", url);
            uiStatusIntent.putExtra("identity", identity);
            // The redirect extra is added only when a redirect URL is given.
            if (redirectUrl != null) {
                uiStatusIntent.putExtra("redirect_url", redirectUrl);
            }

            // The page extra is set only for an Activity context, as its class name.
            if (context instanceof Activity) {
                uiStatusIntent.putExtra("page", ((Activity) context).getClass().getName());
            }
            Map<String, String> webViewTypeInfo = getWebViewTypeInfo(object);
            if (webViewTypeInfo != null && webViewTypeInfo.size() > 0) {
                uiStatusIntent.putExtra("webview", webViewTypeInfo.get("quanoto_webview_type"));
                uiStatusIntent.putExtra("pageview", webViewTypeInfo.get("quanoto_pageview_type"));
            }
            // The application context is used so that LocalBroadcastManager.getInstance is not
            // handed the caller's own context.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(uiStatusIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
