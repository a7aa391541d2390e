/*
 * Hosts an interactive live-room component rendered by a web view and keeps it hidden until the
 * page reports that it is ready. The constructor builds the web view, then registers a JS observer
 * and a forwarded-event listener; both receive this view, and the listener also receives the
 * caller's callback. init(url) loads the page when the device is online, or else reports an error
 * and closes. readyLiveCompo shows the view and reports success, and closeLiveCompo hides it and
 * removes it from the registry. The host forwards resume, pause and destroy calls. onDestroy
 * releases the web view and notifies the caller once. Touches reach the page only where the drawn
 * pixel is visible.
 */
package com.quanoto.modules.seeding.live.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.event.JsObserverLiveCompoObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import com.quanoto.common.utils.NetworkUtils;
import app.bridge.events.WebViewEngine;
import app.web.WebWrapper;
import com.quanoto.core.center.router.Router;
import app.log2.ErrorReporter;
import com.quanoto.modules.webview.JsBridgeManager;
import app.jsbridge.WebJsHandler;
import com.quanoto.modules.webview.manager.WebMsgCountManager;
import com.quanoto.modules.webview.manager.WebPayManager;
import lib.common.bridge.module.windvane.call.KLJsCall;
import lib.common.app.seeding.live.compo.LiveCompoClientEvent;
import lib.common.app.seeding.live.compo.LiveCompoRegistry;
import lib.common.app.webview.container.WebContainer;
import lib.common.app.web.LiveCompoController;
import lib.common.app.web.callback.WebViewCallbacks;
import com.quanoto.modules.share.newarch.ShareWebHelper;

public class LiveComponentView extends FrameLayout implements WebContainer, WebViewCallbacks, LiveCompoController {


    private WebWrapper webWrapper;

    private KLJsCall mKLJsCall;


    /**
     * True from readyLiveCompo until onDestroy; closeLiveCompo leaves it unchanged.
     */
    private boolean mHasOpen;
    private JsBridgeManager jsBridgeManager;

    /**
     * Set to null after an offline error in init and at the end of onDestroy, so later calls skip
     * every caller notification.
     */
    private CompoCallback callerCallBack;
    private LiveCompoClientEvent liveCompoClientEvent;

    /**
     * Error code passed to compoOpenError when init finds no network.
     */
    private static int ERROR_NET = 1;

    static {
        ReportUtil.addClassCallTime(1843132310);
        ReportUtil.addClassCallTime(-296338274);
        ReportUtil.addClassCallTime(346481775);
        ReportUtil.addClassCallTime(463245649);
    }


    public LiveComponentView(Context context, CompoCallback callerCallBack) {
        super(context);
        // Must be assigned before initJsObserver, which hands this callback to the event listener.
        // The listener keeps its own reference even after this field is later set to null.
        this.callerCallBack = callerCallBack;
        initView();
        initJsObserver();
    }

    private void initJsObserver() {
        WebViewEngine webService = ServiceRegistry.getService(WebViewEngine.class);
        jsBridgeManager = (JsBridgeManager) webService.getFactory().createSettings();
        jsBridgeManager.registerObserver(new JsObserverLiveCompoObserver(this));
        liveCompoClientEvent = new LiveCompoClientEvent(this, callerCallBack);
        WVEventService.getInstance().addEventListener(liveCompoClientEvent, WVEventService.WV_FORWARD_EVENT);
    }

    private void initView() {
        // Starts INVISIBLE so the page loads off screen; only readyLiveCompo makes it visible.
        setVisibility(INVISIBLE);
        WebViewEngine webService = ServiceRegistry.getService(WebViewEngine.class);
        webWrapper = (WebWrapper) webService.createLegacyWebView(1, getContext());
        webWrapper.setBackgroundColor(1);
        // Binds the JS call helper to the web view's underlying view; trigger uses it to push
        // events into the page.
        mKLJsCall = new KLJsCall((IWVWebView) webWrapper.getView());
        webWrapper.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The web view fills this layout, so the drawing cache read in onInterceptTouchEvent
        // covers the page's rendering.
        addView(webWrapper.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    @Override
    public void beforeLoadUrl(String title, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView screenWebView, int errCode) {

    }

    @Override
    public void onReceivedError(WebView screenWebView) {
        // A load error closes the component, hiding and unregistering it, but the web view stays
        // alive until onDestroy.
        closeLiveCompo();
    }


    @Override
    public void shouldOverrideUrlLoading(String url) {
    }

    @Override
    public void onPageStarted(WebView screenWebView, String url, Bitmap bitmap) {

    }

    @Override
    public void onPageReallyFinish(WebView screenWebView, String url) {

    }

    @Override
    public void onJsReady() {

    }

    @Override
    public void onProgressChanged(WebView screenWebView, int progress) {

    }

    @Override
    public void onReceivedTitle(WebView screenWebView, String title) {

    }

    @Override
    public void resetState() {

    }

    @Override
    public void readyLiveCompo() {
        setVisibility(View.VISIBLE);
        mHasOpen = true;
        if (callerCallBack != null) {
            callerCallBack.compoOpenSucc();
        }
    }

    @Override
    public void closeLiveCompo() {
        // Uses GONE rather than INVISIBLE, so the closed component takes no layout space.
        setVisibility(GONE);
        LiveCompoRegistry.getInstance().unregister(this);
    }


    @Override
    public void startActivity(String url) {
        Router.with(getContext())
                .url(url)
                .go();
    }


    @Override
    public void startActivityByDialog(String url) {
        if (url.indexOf("?") != -1) {
            url = String.format("%s&_bottomSheet=true", url);
        } else {
            url = String.format("%s?_bottomSheet=true", url);
        }
        Router.with(getContext())
                .url(url)
                .go();
    }

    @Override
    public void closeWeb(boolean manualClosed) {

    }

    @Override
    public WebMsgCountManager getWebMsgCountManager() {
        return null;
    }

    @Override
    public WebPayManager getWebPayManager() {
        return null;
    }

    public void trigger(String event, JSONObject data) {
        if (mKLJsCall != null) {
            mKLJsCall.call(event, data);
        }
    }

    @Override
    public JsBridgeManager getJsBridgeManager() {
        return jsBridgeManager;
    }

    @Override
    public WebJsHandler getJsApi() {
        return null;
    }

    public void onDestroy() {
        try {
            // The null check makes a second call a no-op, because webWrapper is set to null below;
            // onResume and onPause also do nothing after this.
            if (webWrapper != null) {
                // Detaches the forwarded-event listener before the page is blanked and destroyed.
                WVEventService.getInstance().removeEventListener(liveCompoClientEvent);
                webWrapper.loadUrl("about:blank");
                webWrapper.onDestroy();
                webWrapper = null;
                if (callerCallBack != null) {
                    // The caller receives the end motion and then compoClose, and is then dropped,
                    // so it is notified at most once.
                    callerCallBack.sendLiveCompoMotion("interactContainerEnd", Integer.toString(0), "", true);
                    callerCallBack.compoClose();
                    callerCallBack = null;
                }
                mHasOpen = false;
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }


    public void onResume() {
        try {
            if (webWrapper != null) {
                webWrapper.onResume();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    public void onPause() {
        try {
            if (webWrapper != null) {
                webWrapper.onPause();
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    /**
     * 触点处像素几乎透明时拦截事件，否则交给子 View 处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            int xAhead = (int) ev.getX();
            int yAhead = (int) ev.getY();
            // Negative coordinates skip the pixel test and fall through to return true, which
            // intercepts the event.
            if (xAhead >= 0 && yAhead >= 0) {
                // The snapshot is rebuilt only on ACTION_DOWN; the later events of the same
                // gesture are tested against that snapshot.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    this.destroyDrawingCache();
                    this.setDrawingCacheEnabled(true);
                    this.buildDrawingCache();
                }
                Bitmap bitmap = this.getDrawingCache();
                // With no snapshot the event is intercepted.
                if (bitmap == null) {
                    return true;
                }
                if (xAhead <= bitmap.getWidth() && yAhead <= bitmap.getHeight()) {
                    // Alpha below 12.75 on the 0–255 scale intercepts. Alpha 12 returns true and
                    // keeps the event from the web view, while alpha 13 returns false and the page
                    // receives it.
                    if (Color.alpha(bitmap.getPixel(xAhead, yAhead)) < 12.75) {
                        return true;
                    } else {
                        return false;
                    }

                }

            }
        } catch (Throwable throwable) {
            // Any throwable from building the snapshot or reading a pixel is logged, and the event
            // is intercepted.
            ErrorReporter.logException(throwable);
            return true;
        }
        return true;
    }

    public boolean hasOpen() {
        return mHasOpen;
    }

    public void init(String url) {
        // webWrapper is used without a null check, so init must run before onDestroy.
        if (NetworkUtils.isConnected()) {
            webWrapper.loadUrl(url);
            if (callerCallBack != null) {
                // Success is not reported here; it arrives later through readyLiveCompo.
                callerCallBack.sendLiveCompoMotion("interactContainerBegin", Integer.toString(0), "", true);
            }
        } else {
            if (callerCallBack != null) {
                callerCallBack.compoOpenError(ERROR_NET, "无网络");
                // Dropping the callback after the error means the following closeLiveCompo and any
                // later onDestroy notify nobody.
                callerCallBack = null;
            }
            closeLiveCompo();
        }
    }

    @Override
    public ShareWebHelper getShareWebHelper() {
        return null;
    }
}
