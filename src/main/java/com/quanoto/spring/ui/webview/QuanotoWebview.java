/*
 * A WebView subclass that sets up its own settings, chrome client and download handling in every
 * constructor, and bridges pages to a QuanotoJsApi once attachHandler is called. Each constructor
 * stores the context and turns on JavaScript and DOM storage. It also sets an app cache under the
 * cache directory's web folder and a user agent ending in the app's version name. After
 * attachHandler, the chrome client lets the JS API claim prompt messages and calls loadReady again
 * whenever a page reaches 100% progress. Scroll, progress and non-empty titles go to one optional
 * PageListener, and destroy clears InputMethodManager references to views of this context,
 * releases the JS API and then destroys the view.
 */
package com.quanoto.spring.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.base.util.StringUtils;
import com.netease.jsbridge.QuanotoJsApi;
import com.netease.jsbridge.QuanotoWebViewSecurity;

import java.lang.reflect.Field;

/**
 * 自定义的webview
 * 主要功能：
 * 1.设置webview属性
 * 2.设置chromeclient
 * 3.提供滚动、进度和标题监听
 * 4.注册jsapi
 */
public class QuanotoWebview extends WebView {

    /**
     * Null until attachHandler runs and again after destroy; the chrome client checks it before
     * each use, so prompts and progress still work without a JS API.
     */
    private QuanotoJsApi jsApi;
    private String userAgent;
    /**
     * Context from the constructor; used to start the download intent, to decide whether alerts
     * may show and to reach the InputMethodManager in destroy.
     */
    private Context context;

    /**
     * All three constructors end in initSettings; field initializers such as chromeClient have
     * already run by then, so the client passed to setWebChromeClient is not null.
     */
    public QuanotoWebview(Context context) {
        super(context);
        initSettings(context);
    }

    public QuanotoWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public QuanotoWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
    }

    /**
     * 初始化设置
     */
    private void initSettings(Context context) {
        this.context = context;
        WebSettings settings = this.getSettings();
        // 支持javascript
        settings.setJavaScriptEnabled(true);
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        // 设置是否开启DOM存储API权限，默认false
        settings.setDomStorageEnabled(true);
        // 取消原生webviewd的标准缩放
        settings.setDisplayZoomControls(false);
        // 取消内置缩放按钮
        settings.setBuiltInZoomControls(false);
        // 文字缩放为正常
        settings.setTextZoom(100);
        // 设置缓存的大小
        settings.setAppCacheMaxSize(1024 * 1024 * 10);
        // 配置缓存路径
        settings.setAppCachePath(context.getCacheDir().getPath() + "/web");
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // 取消记住密码
        settings.setSavePassword(false);
        // user agent
        userAgent = settings.getUserAgentString() + " shopApp/" + AppInfo.getVersionName();
        // The previous line appends " shopApp/" and the version name to the default agent, so with
        // version 3.2.0 the string ends in " shopApp/3.2.0"; the same value is stored for
        // getUserAgent.
        settings.setUserAgentString(userAgent);
        // 移除默认注入的javascript接口
        QuanotoWebViewSecurity.removeJavascriptInterfaces(this);
        // 设置chromeclient
        setWebChromeClient(chromeClient);
        // Downloads are not handled in the view: the URL is handed to whatever activity answers
        // ACTION_VIEW, and the user agent, disposition, MIME type and length are ignored.
        setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    QuanotoWebview.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // If no activity can open the URL, or the context cannot start it, the
                    // exception is printed and the download is dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 在控件初始化后，注册jsapi
     *
     * @param handler UI线程的handler
     */
    public final void attachHandler(Handler handler) {
        // 初始化 JsApi
        jsApi = QuanotoJsApi.getInstance();
        // 注册 js api
        jsApi.registerJsApi(handler, this);
        // loadReady runs once here with the application context and again each time a page reaches
        // 100% progress.
        jsApi.loadReady(context.getApplicationContext());
    }

    /**
     * 重写该方法，解决 InputMethodManager 内存泄露
     */
    @Override
    public void destroy() {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Each of these InputMethodManager field names is tried in turn; a name missing on
                // this platform throws inside the try, is printed, and the loop moves on.
                for (String view : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
                    try {
                        // 对象的属性
                        Field field = imm.getClass().getDeclaredField(view);
                        // 让反射能获得私有属性
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        // 反射出InputMethodManager的每个属性的值
                        Object fieldValue = field.get(imm);
                        // A field is cleared only when it holds a view whose context is this
                        // webview's context; null or non-view values are skipped, and the first
                        // view from another context ends the loop, leaving later names unchecked.
                        if (fieldValue != null && fieldValue instanceof View) {
                            if (((View) fieldValue).getContext() == context) {
                                field.set(imm, null);
                            } else {
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // 移除 js api
        if (jsApi != null) {
            // The JS API is torn down and the reference dropped, so chrome client callbacks after
            // this see null and take the default paths.
            jsApi.onDestroy();
            jsApi = null;
        }
        // 清除webview缓存
        this.clearCache(false);
        // clearCache(false) on the line above clears the in-memory cache but keeps disk files;
        // child views are removed before the platform destroy.
        this.removeAllViews();
        super.destroy();
    }

    /**
     * 获取 jsApi
     *
     * @return jsApi
     */
    public QuanotoJsApi getJsApi() {
        return jsApi;
    }

    /**
     * 获取user ageng
     *
     * @return 用户浏览器信息
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 滚动监听
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical offset t reaches the listener, widened to float; horizontal scrolling
        // is not reported.
        if (listener != null) {
            listener.onScroll(t);
        }
    }

    /**
     * The single listener for scroll, progress and title events; setListener replaces it and null
     * turns the callbacks off.
     */
    private PageListener listener;

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public interface PageListener {

        /**
         * 滚动监听
         *
         * @param y y轴的位置
         */
        void onScroll(float y);

        /**
         * 进度监听
         *
         * @param progress 当前网页加载的进度 0 - 100
         */
        void onProgress(int progress);

        /**
         * 获取网页的标题
         *
         * @param title 当前网页的标题
         */
        void onTitle(String title);
    }

    /**
     * web chromeclient
     * 当Activity已不可用时取消alert框.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {


        // Returning false leaves console messages to the default WebView handling.
        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        /**
         * 当页面触发alert时调用。
         */
        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
            // When the context is an Activity that ActivityUtils reports as no longer alive, the
            // alert is cancelled and true is returned so WebView shows no dialog; any other
            // context gets the default behaviour.
            if (context instanceof Activity) {
                if (!ActivityUtils.isActivityAlive((Activity) context)) {
                    try {
                        jsResult.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            return super.onJsAlert(view, url, message, jsResult);
        }

        @Override
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // A prompt whose message the JS API claims is confirmed with no value and reported as
            // handled, so no dialog appears; other prompts fall through to the default.
            if (jsApi != null && jsApi.hijackJsPrompt(message)) {
                result.confirm();
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (listener != null) {
                listener.onProgress(newProgress);
            }
            // At 100% loadReady runs again; before attachHandler or after destroy jsApi is null
            // and this is skipped.
            if (newProgress == 100 && jsApi != null) {
                jsApi.loadReady(context.getApplicationContext());
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are not forwarded.
            if (!StringUtils.isEmpty((CharSequence) title) && listener != null) {
                listener.onTitle(title);
            }
        }
    };
}
