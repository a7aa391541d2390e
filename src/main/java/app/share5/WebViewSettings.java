/*
 * Configures WebViews for the app: applyDefaultSettings handles the platform WebView and
 * applyUcSettings the WVUCWebView type, which has its own settings class. Both set process-wide
 * cookie acceptance from WebSwitchConfig, apply the shared base flags, enable DOM storage, fix
 * zoom, append a suffix to the user agent and save the result to preferences, where
 * getSavedUserAgent reads it back. applyBaseSettings alone sets only the shared flags.
 */
package app.share5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.PreferenceUtils;

import com.quanoto.klweb.util.UserAgentUtil;
import com.quanoto.modules.webview.manager.WebSwitchConfig;

import config.AppConfig2;

/**
 * WebView 通用配置
 */
public class WebViewSettings {

    private static final String SP_WEBVIEW_USER_AGENT = "sp_webview_user_agent";

    /**
     * 获取保存的 User-Agent
     */
    public static String getSavedUserAgent() {
        // Returns null when no user agent has been saved yet.
        return PreferenceUtils.getString(SP_WEBVIEW_USER_AGENT, null);
    }

    /**
     * 对普通 WebView 设置完整配置
     * - CookieManager 是否接受 Cookie
     * - mixedContentMode: MIXED_CONTENT_COMPATIBILITY_MODE
     * - loadWithOverviewMode / useWideViewPort
     * - JavaScript / DOM Storage
     * - 禁止 file URL 的跨源访问
     * - 自定义 UA: quanotoApp/{version},UT4Aplus/...
     */
    public static void applyDefaultSettings(WebView webView) {
        Context context = webView.getContext();

        boolean cookieEnabled = WebSwitchConfig.isCookieEnabled();
        // CookieManager is a process-wide singleton, so this switch affects every WebView in the
        // app, not only this one.
        CookieManager.getInstance().setAcceptCookie(cookieEnabled);

        WebSettings settings = webView.getSettings();
        applyBaseSettings(webView);
        settings.setDomStorageEnabled(true);

        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        // Text zoom is pinned at 100 percent so the system font size does not rescale page text.
        settings.setTextZoom(100);

        // File URLs may be loaded, while applyBaseSettings still blocks them from reaching other
        // origins or files.
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);

        String appendUa = " quanotoApp/" + AppConfig2.getInstance().appVersion + ",UT4Aplus/0.2.29";
        // The suffix is appended to whatever string the WebView has now, so a second call on the
        // same WebView adds it again.
        String userAgent = settings.getUserAgentString() + appendUa;
        settings.setUserAgentString(userAgent);
        // The full string is persisted so getSavedUserAgent can return it later without a WebView.
        saveUserAgent(userAgent);

        settings.setLoadsImagesAutomatically(true);
    }

    /**
     * 对任意 WebView 设置基础配置
     * - mixedContentMode: MIXED_CONTENT_COMPATIBILITY_MODE
     * - loadWithOverviewMode / useWideViewPort
     * - JavaScript
     * - 禁止 file URL 的跨源访问
     */
    public static void applyBaseSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Compatibility mode lets a secure page load some insecure content instead of blocking all
        // of it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setJavaScriptEnabled(true);

        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * 保存 User-Agent 到 SharedPreferences
     */
    public static void saveUserAgent(String userAgent) {
        PreferenceUtils.putString(SP_WEBVIEW_USER_AGENT, userAgent);
    }

    /**
     * 对 UC 内核 WebView (WVUCWebView) 设置统一的 WebView 配置
     */
    public static void applyUcSettings(WVUCWebView wvucWebView) {
        Context context = wvucWebView.getContext();

        boolean cookieEnabled = WebSwitchConfig.isCookieEnabled();
        CookieManager.getInstance().setAcceptCookie(cookieEnabled);

        com.uc.webview.export.WebSettings settings = wvucWebView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setJavaScriptEnabled(true);

        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setDomStorageEnabled(true);

        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setTextZoom(100);

        // Context.getDir creates the private "appcache" directory if needed; mode 0 is
        // MODE_PRIVATE.
        settings.setAppCachePath(context.getDir("appcache", 0).getPath());

        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        settings.setSavePassword(false);

        // Unlike the platform path, the suffix here starts from UserAgentUtil.getUserAgent()
        // rather than the app version from AppConfig2.
        String appendUa = UserAgentUtil.getUserAgent() + ",UT4Aplus/0.2.29";
        String userAgent = settings.getUserAgentString() + appendUa;
        settings.setUserAgentString(userAgent);
        saveUserAgent(userAgent);

        settings.setLoadsImagesAutomatically(true);
    }
}
