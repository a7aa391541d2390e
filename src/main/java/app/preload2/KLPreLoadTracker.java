/*
 * Builds and sends tracking actions for WebView preloading, all under the page name
 * "KLPreLoadTracker". trackPreLoadEvent records a caller block, a position code, an info string
 * and the URL. trackPerformance records a timing under the block "performance", together with a
 * strategy tag, the network state and any extra params. Both methods add the URL's path and its
 * authority plus path when the URL parses. The CODE_ strings are the position values passed in by
 * KLPreLoadManager and WebViewPool.
 */
package app.preload2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import java.util.Map;

import app.log.KLog;

import app.util.NetworkUtils2;

public class KLPreLoadTracker {
    public static String PRELOAD_TRACKER_TAG  = "kl_preload_tracker_tag";
    public static String NORMAL_TRACKER_TAG = "kl_normal_tracker_tag";

    /**
     * Position codes fall into numeric groups (9xx, 10xx, 30xx, 80xx, 81xx). The fields are
     * public, static and not final, so other code can reassign them.
     */
    public static String CODE_PRELOAD_SUBMIT = "900";
    public static String CODE_PRELOAD_ACQUIRE = "901";
    public static String CODE_PRELOAD_HIT = "1001";
    public static String CODE_WHITE_LIST_MISMATCH = "1003"; //config控制的预加载白名单 不匹配
    public static String CODE_PRELOAD_DISABLED = "1004"; // 试图从webviewPool中获取webview，但是config预加载 开关为close
    public static String CODE_PRELOAD_ERROR = "1005";
    public static String CODE_WEBVIEW_EXPIRED  = "1006";  // 预 加载的页面 5min 后清除
    public static String CODE_PRELOAD_CONFIG_SET = "1007"; // 配置启动预加载
    public static String CODE_WEBVIEW_DESTROY  = "1008"; // 预 加载的页面 打算启动预加载 但是发现已经有webview
    public static String CODE_SUBMIT_ERROR = "3001";
    public static String CODE_PAGE_ERROR = "3002";
    public static String CODE_PRELOAD_URL_ERROR = "3003";
    public static String CODE_ACQUIRE_EXCEPTION = "3006";
    public static String CODE_POOL_CLEAR = "3008"; // webviewpool 清空
    public  static String CODE_SUBMIT_OK = "8001";
    public  static String CODE_SUBMIT_FAILED = "8002";
    public static String CODE_ACQUIRE_OK  = "8003";
    public static String CODE_ACQUIRE_FAILED = "8004";
    public static String CODE_RECYCLE = "8005";
    /**
     * The aliases below copy these values when the class initialises, so reassigning a CODE_81xx
     * field afterwards does not change its alias.
     */
    public static String CODE_8101 = "8101";
    public static String CODE_8102 = "8102";
    public static String CODE_8103 = "8103";
    public static String CODE_8104 = "8104";
    public static String CODE_8105 = "8105";
    public static String CODE_8106 = "8106";
    // WebView-pool events of the container pages, sent under the 81xx codes above.
    public static String CODE_POOL_HIT = CODE_8101;
    public static String CODE_POOL_MISS = CODE_8102;
    public static String CODE_POOL_EMPTY = CODE_8103;
    public static String CODE_POOL_FULL = CODE_8104;
    public static String CODE_POOL_SIZE = CODE_8105;
    public static String CODE_WEBVIEW_POOL_STATE = CODE_8106;

    public static void trackPerformance(Context context, String codePosition, String blockTime, String strategyCode, Map<String, Object> params,String url) {
        // An empty or null URL sends nothing at all here. trackPreLoadEvent, by contrast, still
        // sends its event with an empty URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = null;
        // A parse failure is only logged. Tracking then continues without the three URL keys,
        // because uri stays null.
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            KLog.errorFormatted(
                    "KLWeb",
                    "WV_PreLoad", "PERFORMANCE_TRACK_PARSE_URL_ERROR -----> %s",
                    e.getMessage()
            );
        }
        BaseAction.ActionBuilder builder = new UTResponseAction()
                .startBuild()
                .buildUTPageName("KLPreLoadTracker")
                .buildUTBlock("performance")
                .builderUTPosition(codePosition)
                .buildUTKey("stateTime", blockTime)
                .buildUTKey("traceTag", strategyCode)
                .buildUTKey("netWorkState", String.valueOf(NetworkUtils2.getNetworkState()));//网络状况
        if (uri != null) {
            builder.buildUTKey("urlPath", uri.getPath());
            builder.buildUTKey("urlDomainAndPath", uri.getAuthority() + uri.getPath());
            builder.buildUTKey("KLStartUrl", url);
        }
        if (params != null) {
            // Extra params are added after the built-in keys. Each value goes through
            // String.valueOf, so a null value is sent as the text "null".
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.buildUTKey(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        TrackHelper.trackAction(context, builder.commit());
    }
    public static void trackPreLoadEvent(Context context, String blockname, String positionName, String extra, String url) {

        // preLoad_url is always set, even to an empty string. blockname names the caller
        // ("KLPreLoadManager" or "KLWebViewPool" in the calls shown), and extra carries free text
        // such as a timestamp or an exception message.
        BaseAction.ActionBuilder b = new UTResponseAction()
                .startBuild()
                .buildUTPageName("KLPreLoadTracker") //页面名称
                .buildUTBlock(blockname)
                .builderUTPosition(positionName)//坑位信息
                .buildUTKey("info", extra)
                .buildUTKey("preLoad_url", url);

        // The URL-derived keys are added only for a non-empty URL. A parse error is logged and the
        // event is still sent.
        if(!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                b.buildUTKey("urlPath", uri.getPath());
                b.buildUTKey("urlDomainAndPath", uri.getAuthority() + uri.getPath());
            } catch (Exception e) {
                KLog.errorFormatted(
                        "KLWeb",
                        "WV_PreLoad", "PERFORMANCE_TRACK_PARSE_URL_ERROR -----> %s",
                        e.getMessage()
                );
            }
        }
        TrackHelper.trackAction(context, b.commit());
    }


}
