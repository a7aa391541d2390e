/*
 * Records WebView tracking events. Each method fills fields on the inherited builder through
 * build* calls, then sends them with one techLogDot, clickDot, pageJumpDot or pageViewDot call, so
 * the builds must come before the send. The static methods share the single INSTANCE, while the
 * instance methods use a builder created with a page ID.
 */
package com.quanoto.modules.webview.dot;

import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.core.module.web.util.WebViewStatus;

/**
 * 埋点辅助类
 */

public class WebViewDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = 7013046854475708215L;

    static {
        ReportUtil.addClassCallTime(-1645387279);
    }

    /**
     * Every static method writes into this one builder.
     */
    private static final WebViewDotHelper INSTANCE = new WebViewDotHelper();

    private WebViewDotHelper() {

    }


    public void beforeLoadUrl(String url, String data) {
        buildId(url);
        buildNextUrl(data);
        buildZone(genUrsInfo());
        techLogDot("WebView", "beforeLoadUrl", null);
    }

    public void shouldOverLoadUrlLoadingTechDot(String url) {
        buildNextUrl(url);
        buildId(url);
        buildStatus(String.valueOf(WebViewStatus.getStatus()));
        techLogDot("WebView", "overloadUrl", null);
    }

    /**
     * 页面加载完成 标签：WebView
     * id：url
     * status：acceptCookie/denyCookie
     * zone：noCookie/hasCookie
     * structure：noLoginCookie/hasLoginCookie
     * zone：Unlogin/Login but token is null/
     *
     * @param url
     * @param isAcceptCookie
     * @param hasCookie
     * @param hasLoginCookie
     */
    public void pageFinishTechDot(String url, boolean isAcceptCookie, boolean hasCookie, boolean hasLoginCookie) {
        buildId(url);
        buildStatus(isAcceptCookie ? "acceptCookie" : "denyCookie");
        buildZone(hasCookie ? "hasCookie" : "noCookie");
        buildStructure(hasLoginCookie ? "hasLoginCookie" : "noLoginCookie");
        String ursInfo = genUrsInfo();
        buildZone(ursInfo);
        techLogDot("WebView", "pageFinish", null);
    }

    /**
     * Gives the zone value for the account state. It returns "Unlogin" when logged out. Otherwise
     * it returns the first 8 characters of the auth token, or "Login but token is null" when the
     * token is empty or shorter than 8 characters. A 12-character token yields its first 8
     * characters, while a 5-character token yields the fallback text.
     */
    private static String genUrsInfo() {
        AccountService userInfo = ServiceRegistry.getService(AccountService.class);

        if (userInfo.isLogin()) {
            String token = userInfo.getAuthToken();
            if (!TextUtils.isEmpty(token) && token.length() >= 8) {
                token = token.substring(0, 8);
            } else {
                token = "Login but token is null";
            }
            return token;
        } else {
            return "Unlogin";
        }
    }

    public WebViewDotHelper(String pageId) {
        this();
        // pageJumpAndViewDot clears this map, which drops the page ID.
        this.commAttributeMap.put("ID", pageId);
    }


    //clearCookie接口可被调用记录结果
    public static void clearCookieTechDot(Boolean result, int callCount) {
        // A null result is logged as the text "null", because String.valueOf takes its Object
        // overload here.
        INSTANCE.buildId(String.valueOf(result));
        INSTANCE.buildPosition(String.valueOf(callCount));
        INSTANCE.techLogDot("WebView", "clearCookie", null);
    }

    //jsBridge方法可被JS调用场景的记录
    public static void jsBridgeTechDot(String method, int versionCode, String networkType) {
        INSTANCE.buildId(method);
        INSTANCE.buildPosition(String.valueOf(versionCode));
        INSTANCE.buildContent(networkType);
        INSTANCE.techLogDot("WebView", "jsBridge", null);
    }


    //页面跳转埋点
    public void pageJumpAndViewDot(String fromUrl, String jumpId, String toUrl) {
        buildJumpId(jumpId);
        buildJumpNextUrl(toUrl);
        buildJumpNextId(toUrl);
        // This is set before pageJumpDot runs, so the origin URL is in place when the jump event
        // is sent.
        BaseDotBuilder.lastModifyPage = fromUrl;
        pageJumpDot(null);
        buildId(toUrl);
        commAttributeMap.clear();
        boolean ignore = false;
        try {
            // The contains check skips URI parsing for URLs without the marker.
            // getBooleanQueryParameter returns false for "false" or "0" in any case and true for
            // any other value. So "?_h5da=1" suppresses the page view and "?_h5da=0" keeps it. A
            // parse failure is printed and the view is still sent.
            if (toUrl != null && toUrl.contains("_h5da")) {
                ignore = Uri.parse(toUrl).getBooleanQueryParameter("_h5da", false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!ignore) {
            pageViewDot(fromUrl, null);
        }
    }

    /**
     * jsBridge拦截非法请求时的记录
     * @param id
     * @param reason
     * @param type
     */
    public static void jsBridgeIllgalInvokeDot(String id, String reason, String type) {
        // The reason fills the id field, and the caller's id goes into the next-id field.
        INSTANCE.buildId(reason);
        INSTANCE.buildNextId(id);
        INSTANCE.buildStatus(type);
        INSTANCE.techLogDot("WebView", "jsBridgeIllegalInvoke", null);
    }

    //外链点击事件埋点
    public void clickOuterDot(String pageTitle, String url) {
        buildActionType("点击");
        buildId(pageTitle);
        buildNextUrl(url);
        clickDot("outerLink", null);
    }

    //导航菜单栏点击事件埋点
    public void menuJumpDot(String toPage, int toIndex) {
        // This only stages jump fields; the method sends nothing.
        buildJumpId(toPage);
        buildJumpZone("导航菜单栏");
        buildJumpPosition(toIndex + "");
    }
}
