/*
 * Hosts a pop-layer web page inside a FrameLayout. init reads the config item's JSON params for a
 * URL and a hardware-acceleration flag, builds either a system WebKit WVWebView or a UC
 * WVUCWebView, attaches it, and applies the modal alpha and close button; the page only starts
 * loading once onViewAdded runs. Load timing is stamped in loadUrl and finished in each client's
 * onPageFinished, and JS console errors collect in a buffer that getInfo shows for debugging.
 * destroyView tears the webview down on the main thread and clears mWebViewAddEnable, which guards
 * later adds. A screen-size change tears the view down and repeats init and loadUrl with the same
 * request.
 */
package com.quanoto.klpoplayer.layer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.popcount.PopCountManager;
import com.alibaba.poplayer.track.UserTrackCommon;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>
 * This control uses windVane webview.
 */
@Deprecated
public class KLWindVaneEvneLor extends KLEvneLorBaseView<IWVWebView,HuDongPopRequest> {
    public final static String TAG;

    // view type for config item
    public final static String VIEW_TYPE = "oriwvWebview";

    static {
        ReportUtil.addClassCallTime(1521660712);
        TAG = KLWindVaneEvneLor.class.getSimpleName();
    }

    /**
     * Taken from the "url" field of the params in init; buildWebView reads it to pick the kernel,
     * onViewAdded and onConfigurationChanged load it, and setWebView logs it.
     */
    private String mUrl;

    /**
     * Whether webview can be added.
     */
    private boolean mWebViewAddEnable = true;

    public KLWindVaneEvneLor(Context context) {
        super(context);
    }

    /**
     * Does nothing when handed the current instance. Otherwise it detaches the old view without
     * destroying it, drops the close button, stores the new view, binds the layer and adds the
     * view filling both dimensions (-1 is MATCH_PARENT). The success log is written even when the
     * add was skipped or failed.
     */
    private void setWebView(final IWVWebView webView) {
        if(webView != this.mInnerView) {
            if (mInnerView != null) {
                removeView((View) mInnerView);
            }
            removeCloseButton();
            mInnerView = webView;
            try {
                // A binding failure is swallowed so that attaching the webview still goes ahead.
                EvneLorHelper.bindLayer(getContext(),this);
            }catch (Throwable e){
                //ignore
            }

            try{
                if(mWebViewAddEnable) {
                    //增加对webview#destroy的检查
                    addView((View) webView, new FrameLayout.LayoutParams(-1, -1));
                }else{
                    String log = "EvneLorWebView try add webview, WebView had destroyed,url:" + mUrl;
                    PopLayerLog.Loge(log);
                }
            }catch (Throwable e){
                PopLayerLog.dealException("EvneLorWebView.addView error",e);
            }
            PopLayerLog.Logi("%s.setWebView.success",TAG);
        }
    }

    /**
     * Null before init builds a webview and after teardown clears it.
     */
    public IWVWebView getWebView() {
        return this.mInnerView;
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Compares thread ids with the main looper's thread so the view-hierarchy teardown always
        // runs on the UI thread; a call from any other thread is posted to this view's message
        // queue.
        long currentThreadId = Thread.currentThread().getId();
        if(currentThreadId == Looper.getMainLooper().getThread().getId()) {
            //主线程移除
            removeMeOnMainThread();
        }else{
            //子线程移除
            post(() -> {
                //关闭发生在子线程
                removeMeOnMainThread();
            });
        }
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        // The URL is loaded here rather than in init, so the page only starts once the layer is
        // attached.
        loadUrl(context,mUrl);//add view之后真实的加载页面
    }

    /**
     * Does nothing for a null webview or a null or empty url. The start stamp is taken after
     * loadUrl returns, and onPageFinished subtracts it; if loadUrl throws, the exception is logged
     * and the stamp keeps its old value.
     */
    public void loadUrl(Context context, String url){
        if(getWebView()==null || TextUtils.isEmpty(url)){
            return;
        }
        PopLayerLog.Logi("Load url : %s.",url);
        try {
            getWebView().loadUrl(url);
            mLoadStartTime = SystemClock.elapsedRealtime();
        }catch (Exception e){
            PopLayerLog.dealException("loadUrl.error." + e.toString(),e);
        }
    }

    /**
     * Order matters: the blank page replaces the content, JS is switched off on whichever kernel
     * is present, the view is detached only if it has a parent, the kernel is destroyed directly,
     * then the layer's destroy runs before the reference is dropped. The request reference is
     * cleared even when there was no webview.
     */
    private void removeMeOnMainThread(){
        try {
            if (mInnerView != null) {
                //加载空白页面
                mInnerView.loadUrl("about:blank");

                if(mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                }
                if(mInnerView instanceof WVUCWebView) {
                    ((WVUCWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                }

                //remove之前确保已经加过此view
                if(((View)mInnerView).getParent() != null) {
                    removeView((View) mInnerView);
                }

                //不触发JS onDestroy，直接destroy掉
                if(mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).destroy();
                }else if(mInnerView instanceof WVUCWebView){
                    ((WVUCWebView) mInnerView).destroy();
                }
                destroy();
                mInnerView = null;
            }
            removeCloseButton();
            mPopRequest = null;//prevent memory leak
            PopLayerLog.Logi("%s.destroyView.success",TAG);
        }catch (Throwable e){
            PopLayerLog.dealException(TAG + ".removeMeOnMainThread",e);
        }finally {
            // Kept in finally so adds are disabled even when a step above throws.
            mWebViewAddEnable = false;
        }
    }

    /**
     * Parses the params first. It returns with the view untouched when params are empty, parse to
     * null, or parsing or casting throws. Otherwise it hides the view, builds and attaches the
     * webview, applies the layer type, the modal alpha and the close button, stores the request
     * and records the screen size.
     */
    @Override
    public void init(Context context,HuDongPopRequest popRequest) {
        super.init(context,popRequest);
        JSONObject jsonParams=null;
        try {
            //1.data check
            super.init(context,popRequest);
            String params = popRequest.getConfigItem().params;
            if(TextUtils.isEmpty(params)){
                jsonParams = null;
            }else{
                // nextValue returns whatever JSON value comes first; an array or a string makes
                // the cast throw, and the catch below ends init.
                jsonParams = (JSONObject) new JSONTokener(params).nextValue();
            }
            if(null==jsonParams){
                return;
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("EvneLorView init fail.",e);
            jsonParams=null;
            return;
        }

        setVisibility(View.INVISIBLE);

        //1.data check.
        BaseConfigItem configItem = popRequest.getConfigItem();
        if(configItem == null){
            String log = "EvneLorWebView init error,Poprequest`s config is empty.";
            PopLayerLog.Logi(log);
            return;
        }

        // optString yields "" when "url" is absent, so loadUrl later skips loading and
        // buildWebView chooses the UC kernel.
        mUrl = jsonParams.optString("url");

        //2.create webview.
        IWVWebView webView = buildWebView(context);
        if(webView==null) {
            String log = "EvneLorWebView init error,build webview error.";
            PopLayerLog.Logi(log);
            return;
        }
        setWebView(webView);

        //3.set hard acceleration.
        boolean enableHardwareAcceleration = jsonParams.optBoolean("enableHardwareAcceleration",false);
        setHardwareAccleration(enableHardwareAcceleration);

        //4.Set Modal View Params
        int modalViewAlpha = (int) (255 * configItem.modalThreshold);
        setPenetrateAlpha(modalViewAlpha);

        //5.show close btn.
        showCloseButton(configItem.showCloseBtn);

        setPopRequest(popRequest);

        // The recorded size is the baseline that onConfigurationChanged compares against to detect
        // a real size change.
        if(null!=context){
            try {
                if(null!=context.getResources() && null!=context.getResources().getConfiguration()){
                    mCurrentScreenWidthDp = context.getResources().getConfiguration().screenWidthDp;
                    mCurrentScreenHeightDp = context.getResources().getConfiguration().screenHeightDp;
                }
            }catch (Throwable e){
                PopLayerLog.dealException("EvneLorWebView.getConfiguration.error.",e);
            }
        }
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            IWVWebView webView = this.getWebView();
            if(webView!=null){

                if(webView instanceof WVWebView){
                    WVWebView wvWebView = (WVWebView) webView;
                    wvWebView.onResume();
                }else if(webView instanceof WVUCWebView){
                    WVUCWebView wvuWebView = (WVUCWebView) webView;
                    wvuWebView.onResume();
                }
            }
        }catch (Throwable e){
           PopLayerLog.dealException("H5 onActivityResumed error",e);
        }
    }

    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            IWVWebView webView = this.getWebView();
            if(webView!=null){

                if(webView instanceof WVWebView){
                    WVWebView wvWebView = (WVWebView) webView;
                    wvWebView.onPause();
                }else if(webView instanceof WVUCWebView){
                    WVUCWebView wvuWebView = (WVUCWebView) webView;
                    wvuWebView.onPause();
                }
            }
        }catch (Throwable e){
            PopLayerLog.dealException("H5 onActivityPaused error",e);
        }
    }

    /**
     * Only acts on disabling: false forces a software layer, while true leaves the current layer
     * type as it is.
     */
    public void setHardwareAccleration(boolean enable){
        View targetView = (View) getWebView();
        if (targetView != null && !enable ) {
            targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Passes the event to the page through fireEvent; the event is dropped when no webview exists.
     */
    @Override
    public void onReceiveEvent(String eventName, String eventParams) {
        if(getWebView() != null) {
            getWebView().fireEvent(eventName, eventParams);
        }
    }

    /**
     * The system WebKit kernel is used only when mUrl contains the text
     * "evnelor_force_use_native_webkit" anywhere, a query parameter included; every other URL,
     * empty included, gets UC. Both kernels get the same behaviour: an error is tracked and closes
     * the layer with OnViewErrorClose, a finished page records the load cost, and console messages
     * go to sendLog with a kernel flag.
     */
    private IWVWebView buildWebView(Context context){
        IWVWebView webView = null;
        if(!TextUtils.isEmpty(mUrl) && mUrl.contains("evnelor_force_use_native_webkit")){
            //强制使用系统自带内核
            WVWebView wvWebView = new WVWebView(context);

            wvWebView.setWebViewClient(new WVWebViewClient(context){
                @Override
                public final void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    // The base client's handling runs first, then the error is tracked and the
                    // layer is closed with the error code and description as reasons.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    try {
                        PopLayerLog.LogiTrack("containerLifeCycle",HuDongPopRequest.getUUID(mPopRequest),"WVWebView onReceivedError.");

                        UserTrackCommon.trackWebviewCloseError(mPopRequest,false,String.valueOf(errorCode),description);

                        close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, String.valueOf(errorCode), description, null);
                    }catch (Throwable e){
                        PopLayerLog.dealException("EvneLorWebView.WVWebView.onReceivedError.error.",e);
                    }
                }

                @Override
                public final void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // Cost is the elapsed time since loadUrl. For example, a start at 10000 ms
                        // and a finish at 10850 ms store "850". After teardown mPopRequest is
                        // null, so the exception that follows is caught and logged here.
                        mLoadCostTime = SystemClock.elapsedRealtime() - mLoadStartTime;
                        mPopRequest.getOnePopModule().loadTime = "" + mLoadCostTime;
                    }catch (Throwable e){
                        PopLayerLog.dealException("EvneLorWebView.WVWebView.onPageFinished.error.",e);
                    }
                }
            });

            wvWebView.setWebChromeClient(new WVWebChromeClient(context){
                @Override
                public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    try {
                        // false marks the system WebKit kernel in the error tracking.
                        sendLog(consoleMessage,false);
                    }catch (Throwable throwable){
                        PopLayerLog.dealException("H5 WVWebChromeClient onConsoleMessage error",throwable);
                    }
                    // Returns the super result so the default console handling still applies.
                    return super.onConsoleMessage(consoleMessage);
                }
            });

            webView = wvWebView;
            PopLayerLog.Logi("buildWebView,use native webkit. contains:evnelor_force_use_native_webkit");
        }else {
            WVUCWebView wvucWebView = new WVUCWebView(context);

            wvucWebView.setWebViewClient(new WVUCWebViewClient(context){
                @Override
                public final void onReceivedError(com.uc.webview.export.WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    try {
                        PopLayerLog.LogiTrack("containerLifeCycle",HuDongPopRequest.getUUID(mPopRequest),"WVUCWebView onReceivedError.");
                        UserTrackCommon.trackWebviewCloseError(mPopRequest,true,String.valueOf(errorCode),description);
                        close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, String.valueOf(errorCode), description, null);
                    }catch (Throwable e){
                        PopLayerLog.dealException("EvneLorWebView.WVUCWebView.onReceivedError.error.",e);
                    }
                }
                @Override
                public final void onPageFinished(com.uc.webview.export.WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        mLoadCostTime = SystemClock.elapsedRealtime() - mLoadStartTime;
                        mPopRequest.getOnePopModule().loadTime = "" + mLoadCostTime;
                    }catch (Throwable e){
                        PopLayerLog.dealException("EvneLorWebView.WVUCWebView.onPageFinished.error.",e);
                    }
                }
            });
            wvucWebView.setWebChromeClient(new WVUCWebChromeClient(context) {
                @Override
                public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    try {
                        // true marks the UC kernel in the tracking.
                        sendLog(consoleMessage,true);
                    }catch (Throwable throwable){
                        PopLayerLog.dealException("H5 WVUCWebChromeClient onConsoleMessage error",throwable);
                    }
                    return super.onConsoleMessage(consoleMessage);
                }
            });

            webView = wvucWebView;
            PopLayerLog.Logi("buildWebView,use default UC webview.");
        }
        return webView;
    }

    /**
     * Screen size in dp, recorded in init and compared on each configuration change.
     */
    private int mCurrentScreenWidthDp = 0;
    private int mCurrentScreenHeightDp = 0;
    /**
     * The start stamp is set by loadUrl and the cost by onPageFinished; getInfo displays the cost.
     */
    private long mLoadStartTime = 0L;
    private long mLoadCostTime = 0L;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // A closed layer ignores configuration changes rather than rebuilding.
            if(isClosed()){
                PopLayerLog.Logi("EvneLorWebView.onConfigurationChanged.but this view is closed.uuid=%s",HuDongPopRequest.getUUID(mPopRequest));
                return;
            }
            // Only a dp size change triggers a rebuild. A rotation from 360x640 to 640x360 differs
            // and rebuilds; a change that keeps both dimensions does not.
            if(null!=newConfig && (newConfig.screenWidthDp != mCurrentScreenWidthDp || newConfig.screenHeightDp!=mCurrentScreenHeightDp)){
                mCurrentScreenWidthDp = newConfig.screenWidthDp;
                mCurrentScreenHeightDp = newConfig.screenHeightDp;
                // The request is taken before destroyView, whose teardown nulls mPopRequest.
                HuDongPopRequest popRequest = getPopRequest();
                destroyView();
                //add check of webview add
                mWebViewAddEnable = true;
                init(getContext(),popRequest);
                // The rebuilt webview is loaded here directly instead of waiting for onViewAdded.
                loadUrl(getContext(),mUrl);//add view之后真实的加载页面
            }
        }catch (Throwable e){
            PopLayerLog.dealException("EvneLorWebView.onConfigurationChanged.error.",e);
        }
    }

    //for debug
    @Override
    public SpannableStringBuilder getInfo() {
        // Appends one labelled entry per fact through DebugUtil.addInfo. Any throwable, such as a
        // null request after teardown, ends the list with an Error entry, and the entries added so
        // far are kept.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        try{

            final BaseConfigItem configItem = getPopRequest().getConfigItem();

            // Collected JS errors are shown in red, and only when there is at least one.
            if(mJsErrorMessageSb.length()>0){
                DebugUtil.addInfo(ssb, "JsError", mJsErrorMessageSb.toString(), null,new ForegroundColorSpan(Color.RED));
            }

            DebugUtil.addInfo(ssb, "UUID", configItem.uuid, null, new ClickableSpan() {
                @Override
                @AutoDataInstrumented
                public final void onClick(View widget) {
                    ClickTracker.trackViewClick(widget);
                    // Uses the application context, so the dialog needs an overlay window type:
                    // TYPE_APPLICATION_OVERLAY from Android O onward and TYPE_SYSTEM_ALERT before
                    // it.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext().getApplicationContext(),AlertDialog.THEME_HOLO_LIGHT);
                    AlertDialog dialogs = dialog.setMessage(configItem.toString()).setTitle(String.format("Configuration Item for %s", configItem.uuid)).create();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialogs.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
                    } else {
                        dialogs.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    dialogs.show();
                }
            });
            DebugUtil.addInfo(ssb, "ViewObject","EvneLorWebView@"+Integer.toHexString(hashCode()),null,null);
            DebugUtil.addInfo(ssb, "LoadCostTimeMs",""+mLoadCostTime, null, null);
            DebugUtil.addInfo(ssb, "PopTimes",""+ PopCountManager.instance().getPopCountsFor(configItem.uuid,-1),null,null);
            FrequencyManager.FrequencyInfo fInfo = PopFrequencyInfoFileHelper.instance().getFrequencyInfo(getPopRequest().getConfigItem());
            long currPopTimes = 0;
            // Pop count for the current frequency index, stored as 0 when the map has no entry;
            // the key is boxed as a Long to match the map's keys.
            if(fInfo!=null && fInfo.popInfoMap.containsKey(Long.valueOf(fInfo.curFIndex)) ){
                currPopTimes = fInfo.popInfoMap.get(Long.valueOf(fInfo.curFIndex)).intValue();
            }
            DebugUtil.addInfo(ssb, "Frequency",fInfo != null ?"curIndex="+fInfo.curFIndex+",curIndexPopTimes="+ currPopTimes :"null",null,null);
            if(getWebView()!=null) {
                DebugUtil.addInfo(ssb, "URL", getWebView().getUrl(), null, null);
            }
            DebugUtil.addInfo(ssb, "Event", getPopRequest().getEvent().toString(), null, null);
        }catch(Throwable e){
            DebugUtil.addInfo(ssb, "Error", "getInfo Error." + "Message:" + e.getMessage(), null, null);
        }

        return ssb;
    }

    /**
     * Holds only ERROR-level console messages, each followed by a blank line, and is kept for the
     * view's lifetime.
     */
    private StringBuilder mJsErrorMessageSb = new StringBuilder();

    private void sendLog(ConsoleMessage consoleMessage,boolean isUcKernel){
        String msg = String.format("%s\n@source-%s:lineNumber-%s",
                consoleMessage.message(),consoleMessage.sourceId(),
                consoleMessage.lineNumber());
        if(ConsoleMessage.MessageLevel.ERROR == consoleMessage.messageLevel()){
            mJsErrorMessageSb.append(msg).append("\n\n");
        }

        consoleLog(
                msg,
                ConsoleLogger.Level.find(EvneLorHelper.consoleLevelChars.get(consoleMessage.messageLevel()).charValue())
        );

        UserTrackCommon.trackWebviewJsError(mPopRequest,isUcKernel,consoleMessage);
    }

}
