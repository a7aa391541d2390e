/*
 * Hosts a transparent web view inside a frame layout to show H5 pop content, keeping it hidden
 * until showEvnelor makes it visible. Construction creates the web view through ServiceRegistry
 * and registers three JS observers and this view as its client callback. Callers then set a
 * PopCallBack, load content through one of the init overloads and may arm a timeout with
 * sendTimeoutMsg. Show, close and timeout share mOpened and mCallerCallBack, and clearing the
 * callback before closing keeps onClose from following an error. mInputType decides how touches
 * are split between this layout and the page.
 */
package com.quanoto.evnelor.popview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import com.quanoto.evnelor.jsbridge.EvnelorWebCloseObserver
import com.quanoto.evnelor.jsbridge.EvnelorWebEventObserver
import com.quanoto.evnelor.jsbridge.EvnelorWebOpenObserver
import com.quanoto.evnelor.model.PopConfigItem
import com.taobao.codetrack.sdk.util.ReportUtil

import app.common.pop.manager.PopManager
import app.common.pop.track.H5Tracker
import app.common.pop.view.PopLayerView
import app.common.pop.callback.PopCallBack
import account.ServiceRegistry
import com.quanoto.common.utils.NetworkUtils
import app.bridge.events.WebViewCore
import app.bridge.events.WebViewEngine
import task.TaskExecutor
import app.log2.ErrorReporter
import app.common.hybrid.client.WebClientCallback

/**
 *
 * 气泡view
 */
class WebPopView(ctx: Context) : FrameLayout(ctx), WebClientCallback, PopLayerView {

    /**
     * Assigned by initWebView during construction, and every use goes through a safe call.
     */
    private var mWebView: WebViewCore? = null

    private val ERROR_NET = 1
    val ERROR_TIMEOUT = 2

    /**
     * Selects the touch routing in onInterceptTouchEvent, and closeEvnelor resets it to NATIVE.
     */
    private var mInputType: String = "NATIVE"

    /**
     * Captured at construction, so the time that showEvnelor reports spans from construction to
     * showing.
     */
    private var mStartTime = System.currentTimeMillis()

    /**
     * Set only by init(configItem); while it is null, showEvnelor shows the view without asking
     * PopManager and tracks nothing.
     */
    private var mConfigItem: PopConfigItem? = null

    var mCallerCallBack: PopCallBack? = null

    /**
     * Set to true once the view is shown, and the timeout task checks it to decide whether to
     * report a timeout.
     */
    var mOpened = false

    /**
     * 初始化js事件回调
     */
    private fun initJsObserver() {
        // Each observer is given this view as its target.
        mWebView?.addJsObserver(EvnelorWebOpenObserver(this))
        mWebView?.addJsObserver(EvnelorWebCloseObserver(this))
        mWebView?.addJsObserver(EvnelorWebEventObserver(this))
    }

    private fun initWebView() {

        // Stays hidden until showEvnelor makes it visible.
        visibility = View.INVISIBLE

        mWebView = ServiceRegistry.getService(WebViewEngine::class.java).createLegacyWebView(0, context)

        mWebView?.setBackgroundColor(Color.TRANSPARENT)
        mWebView?.view?.background?.setAlpha(0)

        // The web view fills the whole pop view, so the touch routing below decides what reaches
        // the page.
        addView(mWebView?.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        mWebView?.setListener(this@WebPopView)
    }


    /**
     * 关闭气泡布局
     */
    override fun closeEvnelor() {
        mInputType = "NATIVE"
        visibility = View.GONE
        PopManager.getInstance().remove(this@WebPopView)
        mCallerCallBack?.onClose()
    }

    /**
     * 初始化请求URL
     */
    fun init(url: String) {
        if (NetworkUtils.isNetworkAvailable()) {
            mWebView?.loadUrl(url)
        } else {
            mCallerCallBack?.onError(ERROR_NET, "无网络")
            // Cleared first so that closeEvnelor does not also report onClose after onError.
            mCallerCallBack = null
            closeEvnelor()
        }
    }

    fun onDestory() {
        try {
            mWebView?.onDestroy()
        } catch (e: Exception) {
            ErrorReporter.logException(e)
        }
    }

    /**
     * Returning true keeps the touch in this layout so the web view never receives it, while false
     * lets it reach the page. NATIVE and any unknown type intercept, and H5 passes everything
     * through. OPACITY samples this view's rendered pixel under the finger: alpha 10 is below
     * 12.75 (5% of 255), so the touch is intercepted, while alpha 200 goes to the page. Any
     * failure, including a null event making the !! throw, falls back to intercepting.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        when (mInputType) {
            "NATIVE" -> return true
            "H5" -> return false
            "OPACITY" -> {
                try {
                    this@WebPopView.isDrawingCacheEnabled = true
                    this@WebPopView.buildDrawingCache()
                    if (this@WebPopView.drawingCache == null) {
                        return true
                    }
                    val bmp = getDrawingCache()
                    val alpha = ev?.x?.let { x ->
                        ev?.y?.let { y ->
                            Color.alpha(bmp.getPixel(x.toInt(), y.toInt()))
                        }
                    }
                    // 透明度低于5%的区域拦截事件，不分发给网页
                    return alpha!! < 12.75
                } catch (t: Throwable) {
                    ErrorReporter.logException(t)
                    return true
                }
            }
        }
        return true
    }


    /**
     * 开启气泡布局
     */
    override fun showEvnelor() {

        /**
         * 数据上报
         */
        val map = HashMap<String, String>(4)

        val approximateTimeCost = System.currentTimeMillis() - mStartTime
        map["time"] = approximateTimeCost.toString()

        // Without a config item the view is shown directly and onSuccess fires, skipping
        // PopManager and tracking.
        val configItem = mConfigItem ?: run {
            mOpened = true
            visibility = View.VISIBLE
            mCallerCallBack?.onSuccess()
            return
        }

        // The context must be an Activity, or this cast throws.
        val bool = PopManager.getInstance().canShow(context as Activity, configItem)

        if (bool) {
            map["show"] = "true"
            visibility = View.VISIBLE
            mOpened = true
            PopManager.getInstance().onPopShown(configItem)
            H5Tracker.reportWithResult("onH5Show", map, "popSuccess")
            mCallerCallBack?.onSuccess()
        } else {
            map["show"] = "false"
            // Closing here also fires onClose on the caller callback before the failure is
            // tracked.
            closeEvnelor()
            H5Tracker.reportWithResult("onH5Show", map, "popFail")
        }

    }

    override fun setInputEventType(inputType: String) {
        mInputType = inputType
    }

    override fun onReceivedError(currentWebView: WebView?) {

        val map = HashMap<String, String>(4)
        // Falls back to an empty id when no config item is set.
        val configStr = mConfigItem?.id?.toString() ?: ""
        map["config"] = configStr
        H5Tracker.report("onReceivedError", map)

    }

    override fun onReceivedTitle(currentWebView: WebView?, title: String?) {
        //6.0 以下机型处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // This only reports an error: the pop stays open and the callback is kept, unlike on
            // the no-network and timeout paths.
            if((title?.contains("404") ?:false)
                    || (title?.contains("500") ?:false)
                    || (title?.contains("Error") ?:false)) {
                mCallerCallBack?.onError(ERROR_NET, "网络异常-$title")
            }
        }

    }

    override fun shouldOverrideUrlLoading(currentWebView: WebView?, url: String?): Boolean {
        // The web view handles every navigation itself.
        return false
    }

    override fun onPageFinished(currentWebView: WebView?, progress: Int) {
    }

    fun setCallerCallBack(callback: PopCallBack?) {
        this.mCallerCallBack = callback
    }


    fun sendTimeoutMsg(time: Int?) {
        // Null or non-positive seconds arm nothing; otherwise seconds become milliseconds, so 3
        // gives a delay of 3000 ms.
        if((time?:0) > 0 ) TaskExecutor.getInstance().postDelayed(object : Runnable {
            override fun run() {
                // If showEvnelor has not opened the pop by then, the caller gets a timeout error,
                // the callback is cleared so closing reports no onClose, and the view is closed.
                if (!mOpened) {
                    mCallerCallBack?.onError(ERROR_TIMEOUT, "超时")
                    mCallerCallBack = null
                    closeEvnelor()
                }
            }
        }, (time?:0) * 1000L)
    }


    fun init(configItem: PopConfigItem) {
        mConfigItem = configItem
        // Unlike init(url), this path does no network check.
        mWebView?.loadUrl(configItem.h5Url)
    }

    /**
     * Kotlin runs initializers in textual order, so this block must stay after the property
     * declarations; placed earlier, mWebView's null initializer would overwrite the created web
     * view.
     */
    init {
        initWebView()
        initJsObserver()
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1476311099)
            ReportUtil.addClassCallTime(-1821307731)
            ReportUtil.addClassCallTime(-1614213113)
        }
    }

}
