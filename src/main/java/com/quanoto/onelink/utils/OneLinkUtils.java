/*
 * Static helpers for the deep-link flow. They append tracking query parameters to URLs and hand
 * them to the router, and they read launch data such as the caller package, launch URI, device
 * identifiers and referrer. They also classify URLs and intents, and run work on a shared
 * one-thread scheduler or on main-thread handlers. startCommandActivity and openOneLinkUrl both go
 * through appendQueryParam, which funnels into appendQueryParams. Most getters catch every
 * Throwable and fall back to an empty string, null or false, so callers get defaults instead of
 * exceptions.
 */
package com.quanoto.onelink.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId;
import com.quanoto.modules.track.OpenIdManager;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.onelink.kouling.CommandActivity;
import com.quanoto.onelink.kouling.CommandModel;
import com.quanoto.onelink.response.ReductionClipboardResponse;

import app.context.AppGlobals;
import app.startup.AppInfo2;
import app.util.DeviceInfo;
import app.util.PreferenceUtils;
import router.RouterInitializer;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OneLinkUtils {

    /**
     * One worker thread shared by execute and schedule. It stays null only if the constructor in
     * the static block throws, and then both methods silently drop their task.
     */
    public static ScheduledExecutorService scheduler;
    static {
        try {
            scheduler = new ScheduledThreadPoolExecutor(1);
            // Lets the idle core thread exit, so the pool holds no thread between tasks. The field
            // is assigned before this call, so if the call throws, the scheduler is still set and
            // usable.
            if (scheduler instanceof ThreadPoolExecutor)
                    ((ThreadPoolExecutor)scheduler).allowCoreThreadTimeOut(true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Used by postMainDelayed, which clears it before each post; postUiDelayed uses the separate
     * postHandler so its runnables are not wiped by postMainDelayed.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler postHandler = new Handler(Looper.getMainLooper());

    /**
     * Parses the response's original body into a CommandModel and stamps it with the clipboard
     * content and an onelink=from query parameter. It then opens CommandActivity with CLEAR_TOP,
     * which clears any activities above an existing instance. A null response, or a body that
     * parses to null, returns without navigating.
     */
    public static void startCommandActivity(Activity activity,String from, String content, ReductionClipboardResponse response) {
        if (response == null) {
            return;
        }
        CommandModel commandModel = JSON.parseObject(response.getOriginalBody(), CommandModel.class);
        if (commandModel == null) {
            return;
        }
        commandModel.koulinCode = content;
        try {
            String newUrl = appendQueryParam(commandModel.getUrl(), "onelink", from);
            // appendQueryParam returns an empty string for an empty URL, so the original URL is
            // kept in that case; a throw from the append also leaves it unchanged.
            commandModel.setUrl(TextUtils.isEmpty(newUrl) ? commandModel.getUrl() : newUrl);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The tracking action prefers utScm and falls back to scmInfo when utScm is empty.
        RouterInitializer.createRouter(activity)
                .toActivity(CommandActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("commandModel", commandModel)
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction()
                                .startBuild()
                                .builderUTPosition("onelink")
                                .buildUTScm(TextUtils.isEmpty(commandModel.utScm) ? commandModel.scmInfo :   commandModel.utScm)
                                .commit())
                .start();
    }

    /**
     * Wraps one key/value pair for appendQueryParams. An empty url gives "" and an empty key gives
     * the trimmed url. An empty or null value adds nothing and leaves the url as passed in, so
     * ("a?x=1", "onelink", "") returns "a?x=1".
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {return "";}
        if (TextUtils.isEmpty(key)) {return url.trim();}
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(key, value);
        return appendQueryParams(url, paramMap);
    }

    public static String appendQueryParams(String url, Map<String, String> paramMap) {
        if (TextUtils.isEmpty(url)) {return "";}
        if (paramMap == null || paramMap.size() == 0) {return url.trim();}

        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    sb.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
                }
            }
            // Drops the trailing '&'. When every value was empty the builder is empty, this call
            // throws, and the catch returns the URL as passed in, untrimmed.
            sb.deleteCharAt(sb.length() - 1);
            url = url.trim();
            int len = url.length();
            int quesIndex = url.indexOf("?");
            if (quesIndex > -1) {
                if (len - 1 == quesIndex) {
                    url += sb.toString();
                } else {
                    url += "&" + sb.toString();
                }
            } else {
                url += "?" + sb.toString();
            }
            return url;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Sends the "com.quanoto.onelink.dismiss" intent with a boolean "disable" extra. Failures are
     * only logged.
     */
    public static void sendDismissBroadcast(boolean disable) {
            try {
                Intent intent = new Intent("com.quanoto.onelink.dismiss");
                Bundle bundle = new Bundle();
                bundle.putBoolean("disable",disable);
                intent.putExtras(bundle);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppGlobals.getAppContext()).sendBroadcast(intent);
            } catch (Throwable t) {
            t.printStackTrace();
            }
    }

    /**
     * Returns "" when the device-info lookup throws.
     */
    public static String getDeviceId() {
        String deviceID = "";
        try {
            deviceID = DeviceInfo.getDeviceId();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return deviceID;
    }

    /**
     * Prefers the cached open ID and queries OpenDeviceId only when the cache is empty; any throw
     * yields "".
     */
    public static String getOaid() {
        String oaid = "";
        try {
            String cacheOaid = OpenIdManager.INSTANCE.getOpenIdFromCache();
            if (TextUtils.isEmpty(cacheOaid)) {
                oaid = OpenDeviceId.getOAID(AppGlobals.getAppContext());
            } else {
                oaid = cacheOaid;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return oaid;
    }

    /**
     * Resolves the package that started this app. It first reads the Activity's referrer and
     * discards it when empty or equal to this app's own package. Otherwise it takes the first of
     * up to two running tasks whose base activity is in another package. Non-Activity contexts
     * skip the referrer step; a throw, or no foreign task, gives "".
     */
    public static String getCallerPackage(Context context) {
        String callerPackage = "";
        try {
            if (context instanceof Activity) {
                callerPackage = getReferrer((Activity)context);
                if (TextUtils.isEmpty(callerPackage) || callerPackage.equals(context.getApplicationContext().getPackageName())) {
                    callerPackage = "";
                }
            }
            if (TextUtils.isEmpty(callerPackage)) {
                ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                // Asks for at most two tasks, most recent first; on newer Android versions only
                // the caller's own tasks come back, so the loop can find nothing.
                List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(2);
                for (ActivityManager.RunningTaskInfo info : rti) {
                    if (!info.baseActivity.getPackageName().equals(context.getPackageName())) {
                        callerPackage = info.baseActivity.getPackageName();
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            callerPackage = "";
        }
        return callerPackage;
    }

    /**
     * Returns the data URI of the intent that started the Activity, or "" for non-Activity
     * contexts, a missing intent or no data.
     */
    public static String getLaunchUri(Context context) {
        String uri = "";
        try {
            if (context instanceof Activity) {
                Intent intent = ((Activity)context).getIntent();
                if (intent != null) {
                    Uri u = intent.getData();
                    if (u != null) {
                        return u.toString();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return uri;
    }

    /**
     * Returns the "target" query parameter, or null when uri is null, the parameter is absent or
     * parsing throws. For example, "mailto:x" is not hierarchical, so getQueryParameter throws and
     * null comes back.
     */
    public static String getTargetQueryParam(String uri) {
        String target = null;
        try {
            if (uri != null) {
                Uri parsedUri = Uri.parse(uri);
                target = parsedUri.getQueryParameter("target");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * Returns "" if the AppInfo2 lookup throws.
     */
    public static String getAppInfo() {
        String info = "";
        try {
            info = AppInfo2.getUtdid(AppGlobals.getAppContext());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return info;
    }

    public static boolean isHomePageUrl(String url) {
        boolean res = false;
        try {
            Uri uri = Uri.parse(url);
            String klpn = uri.getQueryParameter("klpn");
            res = "homePage".equals(klpn) || "wowPage2".equals(klpn) || "cartPageTab".equals(klpn) || "personalPage".equals(klpn) || url.contains("/home.html");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return res;
    }

    /**
     * Matches only a plain launcher start: ACTION_MAIN with no data URI and CATEGORY_LAUNCHER
     * among the categories. A null intent or null category set gives false.
     */
    public static boolean isLauncherIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        boolean res = false;
        if (intent.getData() == null && !TextUtils.isEmpty(intent.getAction()) &&  Intent.ACTION_MAIN.equals(intent.getAction())) {
            res = intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER);
        }

        return res;
    }

    public static boolean isActivityNull(Activity activity) {
        return activity == null;
    }

    /**
     * The context argument is not read; the preference reads as true when it was never written.
     */
    public static boolean isClipboardSwitchOn(Context context) {
        return PreferenceUtils.getBoolean("clipboard_switch_461", true);
    }

    /**
     * Reads the Activity's private mReferrer field by reflection. It returns "" only when
     * reflection throws; a field holding null yields null, which getCallerPackage handles through
     * TextUtils.isEmpty.
     */
    public static String getReferrer(Activity activity) {
        String referrer = "";
        try {
            Class activityCls = Class.forName("android.app.Activity");
            Field refer = activityCls.getDeclaredField("mReferrer");
            refer.setAccessible(true);
            referrer = (String)refer.get(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return referrer;
    }

    /**
     * Substring match on the host, so any host containing "quanoto.com" passes. Null or unparsable
     * input gives false.
     */
    public static boolean isQuanotoHost(String uri) {
        if (uri != null) {
            try {
                Uri urlUri = Uri.parse(uri);
                String host = urlUri.getHost();
                return host != null && host.contains("quanoto.com");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * getBooleanQueryParameter treats "false" or "0" as false and any other present value as true;
     * a missing push_flag or a parse failure gives false.
     */
    public static boolean hasPushFlag(String uri) {
        try {
            Uri urlUri = Uri.parse(uri);
            return urlUri.getBooleanQueryParameter("push_flag", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean isActivityAlive(Context context) {
        if (!(context instanceof Activity)) return false;
        Activity activity = (Activity) context;
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Splits a long message so no single Log.println call gets more than 4000 characters. Each
     * newline ends a chunk and is skipped by the i++, so a 9000-character line prints as 0–4000,
     * 4000–8000 and 8000–9000. WARN is kept, every other priority logs as DEBUG, and a throwable's
     * stack trace is appended after a newline first.
     */
    public static void logLong(int priority, String tag, String log, Throwable throwable) {
        int level = priority == Log.WARN ? Log.WARN : Log.DEBUG;
        if (throwable != null) log += '\n' + Log.getStackTraceString(throwable);
        int len = log.length();
        int i = 0;
        while (i < len) {
            int newline = log.indexOf('\n', i);
            int end = newline == -1 ? len : newline;
            do {
                int limit = Math.min(end, i + 4000);
                Log.println(level, tag, log.substring(i, limit));
                i = limit;
            } while (i < end);
            i++;
        }
    }

    /**
     * Tags the URL with onelink=source and routes to it; from only sets the tracking position, and
     * an empty uri is routed as given.
     */
    public static void openOneLinkUrl(Context context, String uri, String from, String source) {
        String newUrl = appendQueryParam(uri, "onelink", source);
        uri = !TextUtils.isEmpty(newUrl) ? newUrl : uri;
        RouterInitializer.createRouter(context)
                .url(uri)
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction()
                                .startBuild()
                                .buildUTPageName("onelink")
                                .buildUTBlock("onelink")
                                .builderUTPosition(from)
                                .commit())
                .start();
    }

    /**
     * Same routing and tracking as openOneLinkUrl, but to a fixed home URL without the onelink
     * parameter.
     */
    public static void openHomePage(Context context, String from) {
        final String HOME_URL = "https://m.quanoto.com/home.html";
        RouterInitializer.createRouter(context)
                .url(HOME_URL)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild()
                        .buildUTPageName("onelink")
                        .buildUTBlock("onelink")
                        .builderUTPosition(from)
                        .commit())
                .start();
    }

    public static void execute(Runnable command) {
        if (scheduler != null) {
            scheduler.execute(command);
        }
    }

    /**
     * delay is in milliseconds; the task is dropped if the scheduler was never built.
     */
    public static void schedule(Runnable command,long delay) {
        if (scheduler != null) {
            scheduler.schedule(command, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Cancels everything pending on mainHandler before posting, so only the latest runnable runs,
     * 5000 ms after the last call; a new call within that time restarts the wait.
     */
    public static void postMainDelayed(Runnable runnable) {
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(runnable, 5 * 1000);
    }

    /**
     * Milliseconds since boot, not counting deep sleep; good for ordering, not for wall-clock
     * time.
     */
    public static long uptime() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Produces uri^randomUUID^uptime, e.g. "x^<uuid>^123456", so repeated calls with the same uri
     * give distinct strings; a null uri is written as "null".
     */
    public static String appendUuidSuffix(final String uri) {
        StringBuilder sb = new StringBuilder();
        sb.append(uri)
                .append("^")
                .append(UUID.randomUUID().toString())
                .append("^")
                .append(uptime());
        return sb.toString();
    }

    public static void postUiDelayed(Runnable runnable, long delay) {
        // Posts on postHandler, which postMainDelayed does not clear.
        postHandler.postDelayed(runnable, delay);
    }


}
