/*
 * Initialises link tracking and routes an incoming external link. init stores the config, pushes
 * its key and debug flag into OneTraceHelper and registers activity callbacks; handleOutLink must
 * run after it, because it reads config.appKey directly. handleOutLink updates launch state,
 * reports flow and entry tracking and starts auto-login. It then either passes a login.html link
 * to handleLoginRedirect or calls dispatchLink, which appends the track id and hands the final URL
 * to the caller's LinkCallback. State is shared through static fields and singletons.
 */
package onelink.facade;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quanoto.onelink.afc.AfcManager;
import com.quanoto.onelink.page.H5PageTracker;
import com.quanoto.onelink.service.ServiceLocator;
import com.quanoto.onelink.utils.OneLinkTracker;
import com.quanoto.onelink.utils.OneLinkUtils;
import com.quanoto.onelink.xbs.XbsManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

import app.context.ActivityTracker2;
import app.context.AppGlobals;
import app.launch3.LaunchStateTracker;
import navigation.PageNavigationEvent;
import navigation.PageSession;
import onelink.afc.AfcContext;
import onelink.afc.FlowCustomsTracker;
import reduction.ClipboardReduction;
import reduction.CrowdReduction;

public class OneLinkFacade {


    public static int state = -1;

    /**
     * Set by init; getAppKey and isDebug treat a null config as no key and debug off.
     */
    public static OneLinkConfig config;

    /**
     * Both exits return true. The caller gets the final URL only through callback, which may run
     * later if a login has to finish first.
     */
    public static boolean handleOutLink(Context context, Intent intent, Bundle savedInstanceState, String url, LinkCallback callback) {
        XbsManager.getInstance().fetchFromUrl(url);
        String source = LaunchStateTracker.getInstance().launchSource;
        // 已有启动来源时, app的状态变更为hot状态
        if (source != null && source.length() > 0) {
            LaunchStateTracker.getInstance().setHotLaunch(true);
        }
        // 从首页启动后再经外链进入, 也看作是app的hot状态
        if (LaunchStateTracker.getInstance().launchedFromMain) {
            LaunchStateTracker.getInstance().setHotLaunch(true);
        }
        String type = LaunchStateTracker.getInstance().launchType;
        // An empty source is filled with the launch type, so when that type is non-empty the next
        // external link in the same process finds a source and is marked as a hot launch by the
        // check above.
        if (source == null || source.length() == 0) {
            LaunchStateTracker.getInstance().launchSource = type;
        }

        boolean isPush = OneLinkUtils.hasPushFlag(url);
        // parse afc
        AfcContext afcContext = AfcContext.fromIntent(context, intent, config.appKey);
        if (isPush) {
            AfcManager.trackMessageFlow(context, intent, savedInstanceState, url);
        } else {
            if (afcContext != null) {
                AfcManager.trackLinkFlow(context, savedInstanceState, afcContext);
            } else {
                AfcManager.trackUnlinkFlow(context, intent, savedInstanceState, url);
            }
        }

        // afc
        if (afcContext != null) {
            FlowCustomsTracker.trackApplinkGateway(context, afcContext, url);
        }

        // Example: launch type "scheme" with a push flag gives "outlink_scheme_push"; trackId is
        // this subtype with whatever appendUuidSuffix adds.
        String entrySubtype = "outlink_" + type + (isPush ? "_push" : "");
        String trackId = OneLinkUtils.appendUuidSuffix(entrySubtype);
        // Trace data is taken from the original url. The entry reports below use targetUrl
        // instead, which is replaced by the context's h5Url when that is non-empty.
        trackOutLink(context, entrySubtype, url);
        String targetUrl = url;
        if (afcContext != null) {
            FlowCustomsTracker.trackRouterBefore(context, url);
        }
        if (afcContext != null) {
            FlowCustomsTracker.trackLocalRouter(context, url);
            if (!TextUtils.isEmpty(afcContext.h5Url)) {
                targetUrl = afcContext.h5Url;
            }
        }

        // These singleton flags are set for every external link before login handling, so they
        // hold on both routing paths.
        CrowdReduction.getInstance().disabled = true;
        ClipboardReduction.getInstance().pendingReduction = true;
        // track entry
        OneLinkTracker.reportOutlinkEntry("outlink", trackId, targetUrl);
        OneLinkTracker.reportOutlinkCps("outlink", trackId, targetUrl);
        autoLogin2(trackId, targetUrl);
        // A handled login redirect returns early, so trackRouterResult is not reported for it.
        if (handleLoginRedirect(context, afcContext, intent, trackId, targetUrl, callback)) {
            return true;
        }
        // track afc
        if (afcContext != null) {
            FlowCustomsTracker.trackRouterResult(context, targetUrl, true);
        }
        dispatchLink(context, afcContext, intent, trackId, targetUrl, callback);
        return true;
    }


    /**
     * config is stored and applied before the trackers are registered. isDebug reads the stored
     * config, so the UT plugin and the init log depend on the flag passed here.
     */
    public static void init(Application application, OneLinkConfig config) {
        OneLinkTracker.initTimes();
        OneLinkFacade.config = config;
        applyConfig(config);
        AppGlobals.setApplication(application);
        ActivityTracker2.getInstance().register(application);
        H5PageTracker.getInstance().init(application);

        if (isDebug()) {
            registerUtPlugin();
        }

        ActivityTracker2.getInstance().addCallback(LaunchStateTracker.getInstance());
        ActivityTracker2.getInstance().addCallback(ClipboardReduction.getInstance());
        ActivityTracker2.getInstance().addCallback(CrowdReduction.getInstance());
        ActivityTracker2.getInstance().addCallback(XbsManager.getInstance());
        if (isDebug()) {
            Log.w("OneLink.Facade", "init:" + config);
        }
    }

    /**
     * Each call replaces OneTraceHelper's trace id and uuid from this url's query. Errors are
     * caught and printed so that link handling continues.
     */
    public static void trackOutLink(Context context, String subType, String url) {
        try {
            String callerPkg = OneLinkUtils.getCallerPackage(context);
            Uri uri = Uri.parse(url);
            OneTraceHelper.applyTraceId(uri);
            OneTraceHelper.recordTrace(subType, callerPkg, uri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * An auto-login is reported only when the url has a non-empty loginToken parameter. The url is
     * still handed to the service's autoLogin in every case, including when parsing failed.
     */
    public static void autoLogin2(String trackId, String targetUrl) {
        try {
            Uri dataUri = Uri.parse(targetUrl);
            String loginToken = dataUri.getQueryParameter("loginToken");
            if (!TextUtils.isEmpty(loginToken)) {
                OneLinkTracker.reportOutlinkAutoLogin("outlink", trackId, targetUrl);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        ServiceLocator.getOneLinkService().autoLogin(targetUrl);
    }

    /**
     * Runs as the login callback and decides by isLogin at the time it is called. When logged in,
     * it routes to the target. Otherwise it reports a degrade with the original login url and
     * opens the home page.
     */
    public static void loginAndRoute(Context context,
                                      AfcContext afcContext, Intent dataIntent, String trackId,
                                      String targetUrl, LinkCallback callback,
                                      String url,
                                      Boolean success) {
        if (ServiceLocator.getOneLinkService().isLogin()) {
            dispatchLink(context, afcContext, dataIntent, trackId, targetUrl, callback);
        } else {
            OneLinkTracker.reportOutlinkDegradeToHome("outlink", trackId, url);
            OneLinkUtils.openHomePage(context, "login_degrade");
        }
    }

    /**
     * Takes a url accepted by isQuanotoHost that contains "login.html" and has a non-empty target
     * parameter; for example, login.html?target=aaa routes to aaa. It returns true once it takes
     * such a link, even though routing may wait for login. Any other url returns false and is left
     * to the caller.
     */
    public static boolean handleLoginRedirect(Context context, final AfcContext afcContext,
                                               final Intent intent,
                                               final String trackId,
                                               final String url, final LinkCallback callback) {
        if (OneLinkUtils.isQuanotoHost(url) && url.contains("login.html")) {
            // login.html?target=aaa
            String targetUrl = OneLinkUtils.getTargetQueryParam(url);
            if (!TextUtils.isEmpty(targetUrl)) {
                OneLinkTracker.reportOutlinkManualLogin("outlink", trackId, url, targetUrl);
                // 未登录开始登陆
                if (!ServiceLocator.getOneLinkService().isLogin()) {
                    // The lambda captures targetUrl for routing and the login url for degrade
                    // reporting.
                    ServiceLocator.getOneLinkService().login((success) -> {
                        loginAndRoute(context, afcContext, intent, trackId, targetUrl, callback, url, success);
                    });
                } else {
                    // 已经登陆,直接打开
                    dispatchLink(context, afcContext, intent, trackId, targetUrl, callback);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A null config leaves OneTraceHelper untouched, and an empty or null appKey is replaced by
     * "YOUR_APP_KEY".
     */
    public static void applyConfig(OneLinkConfig oneLinkConfig) {
        if (oneLinkConfig != null) {
            String appKey = oneLinkConfig.appKey;
            if (!TextUtils.isEmpty(appKey)) {
                OneTraceHelper.setAppKey2(appKey);
            } else {
                OneTraceHelper.setAppKey2("YOUR_APP_KEY");
            }
            OneTraceHelper.setDebug(oneLinkConfig.debug);
        }
    }


    /**
     * Two forms of the URL are used: url keeps the incoming target for reports and flow tracking,
     * while targetUrl gets onelink=trackId appended. If appendQueryParam returns empty, the
     * unchanged target is used.
     */
    public static void dispatchLink(final Context context, AfcContext afcContext, Intent intent, String trackId, String targetUrl, LinkCallback callback) {
        long timestamp = OneLinkUtils.uptime();
        String url = targetUrl;

        String afterAppend = OneLinkUtils.appendQueryParam(targetUrl, "onelink", trackId);
        if (!TextUtils.isEmpty(afterAppend)) {
            targetUrl = afterAppend;
        }

        // The same session is set as current and added to H5PageTracker. Every dispatch also
        // registers a new PageNavigationEvent as an activity callback.
        PageSession pageSession = new PageSession("outlink", trackId, intent, timestamp);

        H5PageTracker.getInstance().setPageSession(pageSession);
        H5PageTracker.getInstance().addPageSession(pageSession);

        ActivityTracker2.getInstance().addCallback(
            new PageNavigationEvent("outlink", trackId, targetUrl, intent, timestamp, pageSession)
        );

        OneLinkTracker.reportOutlinkUrlGoto("outlink", trackId, url, targetUrl);

        if (afcContext != null) {
            FlowCustomsTracker.trackNavUrl(context, url);
        }
        // With a null callback the link is tracked, but the final URL is delivered nowhere.
        if (callback != null) {
            callback.onLinkResolved(context, targetUrl);
        }
    }


    public static String getAppKey() {
        return config != null ? config.appKey : null;
    }

    public static boolean isDebug() {
        return config != null && config.debug;
    }


    /**
     * Registered only in debug mode. It listens for event ids 2001, 2101, 2201, 2901 and 1013. It
     * logs, as pretty-printed JSON of args, events whose arg1 contains "onelink" or
     * "agoo_message_event", and every 1013 event.
     */
    public static void registerUtPlugin() {
        UTAnalytics.getInstance().registerPlugin(new UTPlugin() {
            @Override
            public int[] getAttentionEventIds() {
                return new int[]{2001, 2101, 2201, 2901, 1013};
            }

            @Override
            public Map<String, String> onEventDispatch(String
                                                           pageName, int eventID, String arg1, String arg2, String arg3, Map<String, String> args) {
                boolean isOneLinkEVent = ((arg1 != null) && (arg1.contains("onelink"))) ||
                        ((arg1 != null) && (arg1.contains("agoo_message_event"))) || (eventID == 1013);
                if (isOneLinkEVent) {
                    String formatString = "pageName：" + pageName + " eventID:" + eventID + " arg1:" + arg1 + " arg2:" + arg2 + " arg3：" + arg3 + " args:" + JSON.toJSONString(args, true);
                    OneLinkUtils.logLong(Log.WARN, "OneLink.Facade", formatString, null);
                }
                return null;
            }
        });
    }

    /**
     * Receives the final URL, with onelink appended, from dispatchLink. The call may come later
     * from inside the login callback.
     */
    public interface LinkCallback {

        void onLinkResolved(Context context, String url);
    }


}
