/*
 * Sends flow-tracking events. Each track helper builds a string map for one event name and passes
 * it to track. track adds shared launch-state fields and reports the event to Tracker.trackHit
 * under code 1013 on the Page_FlowCustoms page. The shared fields are read from the
 * ActivityTracker2 and LaunchStateTracker singletons at send time, and errors thrown while sending
 * are printed, not rethrown.
 */
package onelink.afc;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.modules.track.Tracker;

import java.util.HashMap;
import java.util.Map;

import app.context.ActivityTracker2;
import app.launch3.LaunchStateTracker;

public class FlowCustomsTracker {

    /**
     * Mutates the given map in place and overwrites any keys with these names; null is ignored. A
     * launchType of "hot" is sent as "HOT", and a null one as "COLD".
     */
    public static void addCommonParams(Map<String, String> params) {

        if(params == null) return;
        boolean isBackground = !ActivityTracker2.getInstance().foreground;
        boolean isFirstLaunch = LaunchStateTracker.getInstance().firstLaunch;
        String launchType = LaunchStateTracker.getInstance().launchType;

        //版本号标记
        params.put("lmSDKV", "5.0");
        params.put("isInBackground", String.valueOf(isBackground));
        params.put("firstAppLaunch", String.valueOf(isFirstLaunch));
        params.put("launchType", (launchType != null? launchType.toUpperCase() : "COLD"));
    }


    /**
     * routerStrategy is "local" when isLocal is true and "remote" otherwise.
     */
    public static void trackRouterResult(Context context, String url, boolean isLocal) {

        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("routerStrategy", (isLocal?"local": "remote"));

        track(
                "afc_flow_router_after",
                null,
                null,
                params
        );
    }


    public static void trackRouterBefore(Context context, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);

        track(
                "afc_flow_router_before",
                null,
                null,
                params
        );
    }


    /**
     * With an AfcContext, package, URL and link parameters are sent, with "unknown" for missing
     * ones, and targetUrl prefers the context's URI over localRouterUrl. Without a context, only
     * targetUrl is sent.
     */
    public static void trackApplinkGateway(Context context, AfcContext afcContext, String localRouterUrl) {


        Map<String, String> params = new HashMap<>();

        //提交全链路 系统参数 和 链接参数
        if(afcContext != null) {

            params.put("sourcePN", ((TextUtils.isEmpty(afcContext.packageName)? "unknown": afcContext.packageName)));
            params.put("currentPN", context.getPackageName());

            Uri afcUri = afcContext.uri;
            params.put("targetUrl", (afcUri != null? afcUri.toString(): localRouterUrl));

            // source, sourceAppKey and currentAppKey test only for null, so an empty appKey is
            // sent as empty here but as "unknown" under appkey; sourceSDKV is sent as-is, even
            // when null.
            params.put("source", (afcContext.source ==  null? "unknown": afcContext.source));
            params.put("sourceAppKey", (afcContext.appKey ==  null? "unknown": afcContext.appKey));
            params.put("currentAppKey", (afcContext.appKey == null? "unknown": afcContext.appKey));
            params.put("sourceSDKV", afcContext.sdkVersion);
            params.put("appkey", (TextUtils.isEmpty(afcContext.appKey)? "unknown" : afcContext.appKey));
            params.put("action", (TextUtils.isEmpty(afcContext.action)? "unknown": afcContext.action));
            params.put("module", (TextUtils.isEmpty(afcContext.module)? "unknown" : afcContext.module));
            params.put("h5Url", (TextUtils.isEmpty(afcContext.h5Url)? "unknown": afcContext.h5Url));

        } else {

            params.put("targetUrl", localRouterUrl);
        }

        track(
                "applink_gateway",
                null,
                null,
                params
        );


    }



    /**
     * Reports SDK initialisation with the given appKey, the current package name, and fixed
     * version and data-source markers.
     */
    public static void trackSdkInit(Context context, String appKey) {


        Map<String, String> params = new HashMap<>();

        //提交全链路 系统参数 和 链接参数
        params.put("appkey", appKey);
        params.put("fcSDKVersion", "5.0");
        params.put("currentPN", context.getPackageName());
        params.put("dataFrom", "lmSDK");

        track(
                "alibc_flowCustoms_init",
                null,
                null,
                params
        );
    }

    public static void trackLocalRouter(Context context, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);

        track(
                "afc_flow_local_router",
                null,
                null,
                params
        );
    }


    public static void trackNavUrl(Context context, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);

        track(
                "afc_nav_url",
                null,
                null,
                params
        );
    }

    
    
    /**
     * A null map is replaced by a new one so the common fields are still sent; params is
     * re-pointed at it so Tracker receives that same map. The helpers in this class pass null for
     * spm and controlName.
     */
    public static void track(String eventId, String spm, String controlName, Map<String, String> params) {

        try {
            Map<String, String> trackDataMap = params;
            if(trackDataMap == null) {
                trackDataMap = new HashMap<>();
                params = trackDataMap;
            }
            addCommonParams(trackDataMap);
            Tracker.trackHit(
                    1013,
                    "Page_FlowCustoms",
                    eventId,
                    spm,
                    controlName,
                    params);
        }
        catch(Throwable tr) {
            tr.printStackTrace();
        }
    }
}
