/*
 * Hosts an AR try-on web page in an activity. onCreate reads the launch Uri through initUrl and
 * finishes on anything that is not an http(s) url. When the JS SDK flag is on, it inflates the
 * layout, fades out a mask, sets up the ARTryWebContainer with the url, and can draw face landmark
 * dots on a SurfaceView overlay. The web view is reached only through mARTryWebContainer, so
 * getWebview, getBaseWebview and getInnerWebView return null before the container is set or after
 * onDestroy clears it. JS bridge, share, pay and message helpers come from the
 * WebComponentProvider built in initBaseData, and pause, resume and destroy are passed on to the
 * container.
 */
package com.quanoto.modules.artry;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.event.WebTitleBarEvent;
import com.quanoto.klweb.wv.view.KLWVUCWebview;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.jsbridge.event.JsObserverQuanotoUploadFile;
import com.quanoto.modules.share.newarch.ShareWebHelper;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.manager.WebMsgCountManager;
import com.quanoto.modules.webview.manager.WebPayManager;
import com.taobao.android.artry.arflow.ARTryJSFlowForMiniApp;
import com.taobao.android.artry.arflow.ARTryWebContainer;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.resource.ResourceManager;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Downloader;

import de.greenrobot.event.EventBus;

import app.jsbridge.WebJsHandler;
import app.util.KeyboardUtils;
import app.webcontainer.WebComponentProvider;
import app.webcontainer.WebViewClientCallback;
import app.webview.WebViewBridge;
import core.lib.biz.webview.JsReadyListener;
import core.lib.biz.webview.client.IWebViewClient;
import core.lib.web.bridge.container.IWebContainer;
import core.lib.web.bridge.container.impl.DefaultWebComponentProvider;
import core.lib.web.view.client.KlwvWebViewClientFilter;
import router.RouteRequest;
import router.RouterInitializer;
import com.quanoto.R;

public class MakeupWebActivity extends BaseActivity implements IWebContainer, IWebViewClient, JsReadyListener {
    /**
     * Static, so the value parsed from the latest launch Uri is visible process-wide until another
     * launch overwrites it; it is false when the query parameter is absent.
     */
    public static boolean withoutFaceData;
    /**
     * Number of history entries to step back, set through setBackStep; values below 1 make
     * invokeGoBackStep dispatch the JS goback event instead of moving through web history.
     */
    private int backForwardStep;
    private WebComponentProvider iWebComponentProvider;
    private KlwvWebViewClientFilter klwvWebViewClientFilter;
    public RelativeLayout mAnimMask;
    private ARTryWebContainer mARTryWebContainer;
    private FrameLayout mBackBtn;
    private SurfaceHolder mDrawSurfaceHolder;
    private FrameLayout mFaceDotMask;
    private String mTitleString;
    private ObjectAnimator objectAnimator;
    /**
     * initUrl overwrites this from the useARTryJSSDK query parameter; when it is false, onCreate
     * skips all layout and container setup, so mARTryWebContainer stays null.
     */
    private boolean mUseARTryJSSDK = true;
    private boolean mIsShowBackBtn = false;
    private boolean mIsShowFaceDot = false;
    /**
     * Fill paint for landmark dots; its colour and style are set in onCreate only when face dots
     * are enabled.
     */
    public Paint NumKeyPaint = new Paint();

    static {
        ReportUtil.addClassCallTime(863871262);
        ReportUtil.addClassCallTime(847777405);
        ReportUtil.addClassCallTime(346481775);
        ReportUtil.addClassCallTime(-550513636);
    }

    /**
     * Narrows the container's web view to WebViewBridge and returns null when there is no view or
     * it has another type, so callers null-check each call.
     */
    private WebViewBridge getBaseWebview() {
        if (getWebview() == null || !(getWebview() instanceof WebViewBridge)) {
            return null;
        }
        return (WebViewBridge) getWebview();
    }

    private IWVWebView getWebview() {
        if (this.mARTryWebContainer == null || this.mARTryWebContainer.getWebViewContainer() == null) {
            return null;
        }
        return this.mARTryWebContainer.getWebViewContainer().getWebViewAsIWVWebView();
    }

    private void initBaseData() {
        this.iWebComponentProvider = new DefaultWebComponentProvider(this);
        this.iWebComponentProvider.getJsBridgeManager().registerObserver(new JsObserverQuanotoUploadFile(this.mLoadingView));
        this.klwvWebViewClientFilter = new KlwvWebViewClientFilter(this);
        WVEventService.getInstance().addEventListener(this.klwvWebViewClientFilter, WVEventService.WV_FORWARD_EVENT);
    }

    /**
     * Parses the launch Uri and stores the face-dot, back-button, face-data and JS SDK flags as
     * side effects. Returns the page url, or null when the intent or its data is missing.
     */
    private String initUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        this.mIsShowFaceDot = data.getBooleanQueryParameter("faceDotVisible", false);
        this.mIsShowBackBtn = data.getBooleanQueryParameter("backButtonVisible", false);
        withoutFaceData = data.getBooleanQueryParameter("withoutFaceData", false);
        String queryParameter = data.getQueryParameter("loadUrl");
        // When loadUrl is missing or not an http(s) url, the whole launch Uri string becomes the
        // page url; onCreate checks it again and finishes if it still isn't http(s).
        if (!Utils.isHttpUrl(queryParameter)) {
            queryParameter = data.toString();
        }
        String mustHttpsParameter = data.getQueryParameter("mustHttps");
        // https is enforced unless the parameter is given with a value other than "true"
        boolean mustHttps = true;
        if (TextUtils.isEmpty(mustHttpsParameter) || "TRUE".equalsIgnoreCase(mustHttpsParameter)) {
            mustHttps = true;
        } else {
            mustHttps = false;
        }
        if (!TextUtils.isEmpty(queryParameter) && queryParameter.startsWith("http://") && mustHttps) {
            queryParameter = "https" + queryParameter.substring(4);
        }
        this.mUseARTryJSSDK = data.getBooleanQueryParameter("useARTryJSSDK", true);
        return queryParameter;
    }

    /**
     * Moves back by backForwardStep entries by passing its negative as the offset; for example,
     * step 2 gives -2. If the web view is not a WebViewBridge or can't move that far, the activity
     * closes instead. Steps below 1 do nothing.
     */
    private void realBack(boolean closeFlag) {
        if (this.backForwardStep < 1) {
            return;
        }
        resetState();
        int i = -this.backForwardStep;
        KeyboardUtils.hideKeyboardOnUiThread(this);
        if (getBaseWebview() == null || !getBaseWebview().invokeCanGoBackOrForward(i)) {
            closeWeb(closeFlag);
        } else {
            getBaseWebview().invokeGoBackOrForward(i);
        }
    }

    @Override
    public void beforeLoadUrl(String str, String url) {
    }

    @Override
    public void closeWeb(boolean closeFlag) {
        // closeFlag is not used; every close finishes the activity.
        finish();
    }

    public void closeWebContainer() {
        finish();
    }

    /**
     * Clears the overlay and draws a dot of radius 4 for each landmark point. Any exception, such
     * as a missing landmarks array, is printed and swallowed, and a locked canvas is still posted
     * in finally.
     */
    public void drawFaceDot(JSONObject faceData) {
        Canvas canvas = null;
        try {
            canvas = this.mDrawSurfaceHolder.lockCanvas();
            if (canvas != null) {
                // Clearing in CLEAR mode removes the previous frame's dots, so only the current
                // landmarks show.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // landmarks are stored as a flat list of x, y pairs
                JSONArray landmarks = faceData.getJSONArray("landmarks");
                // The bound size-1 skips a trailing value that has no partner; for example, 5
                // values draw the points (0,1) and (2,3).
                for (int i = 0; i < landmarks.size() - 1; i += 2) {
                    canvas.drawCircle(landmarks.getIntValue(i), landmarks.getIntValue(i + 1), 4.0f, this.NumKeyPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                this.mDrawSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public String getContainerTitle() {
        return this.mTitleString;
    }

    @Override
    public String getCurrentLoadUrl() {
        if (getWebview() != null) {
            return getWebview().getUrl();
        }
        return null;
    }

    @Override
    public IWebViewClient getIWebViewClient() {
        return this;
    }

    public WebViewClientCallback getWebViewLoadingLifeCycleDelegate() {
        return null;
    }

    @Override
    public Context getWebContainerContext() {
        return this;
    }

    @Override
    public WebJsHandler getJsApi() {
        return this.iWebComponentProvider.getJsApi();
    }

    @Override
    public JsBridgeManager getJsBridgeManager() {
        return (JsBridgeManager) this.iWebComponentProvider.getJsBridgeManager();
    }

    @Override
    public ShareWebHelper getShareWebHelper() {
        return (ShareWebHelper) this.iWebComponentProvider.getShareWebHelper();
    }

    public WebComponentProvider getWebComponentProvider() {
        return this.iWebComponentProvider;
    }

    @Override
    public WebMsgCountManager getWebMsgCountManager() {
        return (WebMsgCountManager) this.iWebComponentProvider.getWebMsgCountManager();
    }

    @Override
    public WebPayManager getWebPayManager() {
        return (WebPayManager) this.iWebComponentProvider.getWebPayManager();
    }

    @Override
    public View getWebRootView() {
        return getInnerWebView();
    }

    /**
     * With no pending back step, the page handles going back itself through the quanotoGoback JS
     * event; otherwise history navigation runs with the close flag false.
     */
    @Override
    public void invokeGoBackStep() {
        if (this.backForwardStep < 1) {
            this.iWebComponentProvider.getJsApi().dispatchEvent("quanotoGoback", new JSONObject());
        } else {
            realBack(false);
        }
    }

    public void loadUrlInCurrentContainer(String url) {
        if (TextUtils.isEmpty(url) || getWebview() == null) {
            return;
        }
        getWebview().loadUrl(url);
    }

    @Override
    public void onPageFinished(WebView webView, int i) {
    }

    @Override
    public void onPageReallyFinish(WebView webView, String url) {
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
    }

    @Override
    public void onReceivedError(WebView webView) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        this.mTitleString = title;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public void shouldOverrideUrlLoading(String url) {
    }

    @Override
    public void onJsReady() {
        // Posts a title-bar event of type 7 with an empty payload once the JS bridge reports it is
        // ready.
        EventBus.getDefault().post(new WebTitleBarEvent(this, 7, new JSONObject()));
    }

    @Override
    public void resetState() {
    }

    @Override
    public void setBackStep(int step) {
        this.backForwardStep = step;
    }

    /**
     * Window features are requested before super.onCreate and setContentView, because Android
     * rejects feature requests after content is set. On an invalid url the method returns before
     * initBaseData, so iWebComponentProvider and klwvWebViewClientFilter stay null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        String createTimeMessage = "on create time: " + System.currentTimeMillis();
        Downloader.init(getApplicationContext());
        Window window = getWindow();
        window.requestFeature(1);
        window.setFlags(1024, 1024);
        super.onCreate(bundle);
        String initUrl = initUrl();
        if (!Utils.isHttpUrl(initUrl)) {
            Toast.makeText(getApplicationContext(), R.string.artry_makeup_invalid_url, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ALog.i("MakeupWebActivity", "the web url is %s", initUrl);
        if (this.mUseARTryJSSDK) {
            setContentView(R.layout.activity_makeup_web);
            this.mAnimMask = (RelativeLayout) findViewById(2131296701);
            this.mAnimMask.setVisibility(View.VISIBLE);
            this.objectAnimator = ObjectAnimator.ofFloat(this.mAnimMask, "alpha", 1.0f, 0.0f);
            this.objectAnimator.setDuration(2000L);
            this.objectAnimator.start();
            // The listener is added after start(), which still works because the 2000 ms fade runs
            // asynchronously; at its end the fully transparent mask is removed from layout.
            this.objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    MakeupWebActivity.this.mAnimMask.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
            this.mARTryWebContainer = (ARTryWebContainer) findViewById(R.id.authentic_title_tv);
            this.mARTryWebContainer.setBizUrl(initUrl);
            this.mARTryWebContainer.init(this);
            if (this.mIsShowFaceDot) {
                // Each frame's drawing is posted through mAnimMask so drawFaceDot runs on the UI
                // thread with that frame's face data.
                this.mARTryWebContainer.setArFrameCallback(new ARTryJSFlowForMiniApp.IARFrameCallback() {
                    @Override
                    public void onFrameInfoUpdate(final JSONObject frameInfo) {
                        MakeupWebActivity.this.mAnimMask.post(new Runnable() {
                            @Override
                            public void run() {
                                MakeupWebActivity.this.drawFaceDot(frameInfo.getJSONObject("mnn_face_3d_data"));
                            }
                        });
                    }
                });
                this.mFaceDotMask = (FrameLayout) findViewById(R.id.discussion_count);
                this.mFaceDotMask.setVisibility(View.VISIBLE);
                // The overlay is added to the mask's parent and placed on top in Z order, so the
                // dots show above the web content.
                SurfaceView surfaceView = new SurfaceView(getApplicationContext());
                ((FrameLayout) this.mAnimMask.getParent()).addView(surfaceView, new FrameLayout.LayoutParams(-1, -1));
                surfaceView.setZOrderOnTop(true);
                surfaceView.getHolder().setFormat(-2);
                this.mDrawSurfaceHolder = surfaceView.getHolder();
                this.NumKeyPaint.setColor(-16711936);
                this.NumKeyPaint.setStyle(Paint.Style.FILL);
            }
            this.mBackBtn = (FrameLayout) findViewById(R.id.num_component);
            this.mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeupWebActivity.this.finish();
                }
            });
            this.mBackBtn.setVisibility(this.mIsShowBackBtn ? View.VISIBLE : View.GONE);
            // onResume, which runs after onCreate, resumes the container again as part of the
            // normal lifecycle.
            this.mARTryWebContainer.resume();
        }
        // Runs whether or not the JS SDK branch ran, so the provider exists even when
        // mARTryWebContainer stays null.
        initBaseData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // not set when onCreate finished early because of an invalid url
        if (this.iWebComponentProvider != null) {
            if (this.iWebComponentProvider.getWebPayManager() != null) {
                this.iWebComponentProvider.getWebPayManager().release();
            }
            if (this.iWebComponentProvider.getWebMsgCountManager() != null) {
                this.iWebComponentProvider.getWebMsgCountManager().stop();
            }
            if (this.iWebComponentProvider.getShareWebHelper() != null) {
                this.iWebComponentProvider.getShareWebHelper().dismissShare();
            }
        }
        WVEventService.getInstance().removeEventListener(this.klwvWebViewClientFilter);
        if (this.mARTryWebContainer != null) {
            this.mARTryWebContainer.destroy();
            // Set to null so later getWebview calls return null instead of reaching a destroyed
            // container.
            this.mARTryWebContainer = null;
        }
        if (this.objectAnimator != null) {
            this.objectAnimator.cancel();
        }
        ResourceManager.getInstance().initIfNeed(getApplicationContext());
        ResourceManager.getInstance().cancelDownloadingSyncTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mARTryWebContainer != null) {
            this.mARTryWebContainer.pause();
            if (getInnerWebView() != null) {
                getInnerWebView().onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mARTryWebContainer != null) {
            this.mARTryWebContainer.resume();
            if (getInnerWebView() != null) {
                getInnerWebView().onResume();
            }
        }
    }

    /**
     * Opens the url as a separate page through the router, with an extra intent flag, instead of
     * loading it in this container; empty urls are ignored.
     */
    @Override
    public void openNewPageWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RouteRequest request = RouterInitializer.createRouter(this).url(url);
        request.addFlags(268435456);
        request.start();
    }

    /**
     * Returns null unless the container's web view is a KLWVUCWebview; in that case onPause and
     * onResume skip the inner view's own lifecycle calls.
     */
    @Override
    public KLWVUCWebview getInnerWebView() {
        if (getWebview() == null || !(getWebview() instanceof KLWVUCWebview)) {
            return null;
        }
        return (KLWVUCWebview) getWebview();
    }
}
